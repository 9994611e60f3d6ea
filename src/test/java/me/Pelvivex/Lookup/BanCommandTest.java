/*
 * Tests the lban command and login handling end to end by feeding console lines to a ConsoleServer
 * and checking both the printed replies and the YAML files written under the temporary folder.
 * Before each test alice joins and is made operator so she can issue bans, and bob joins as the
 * usual target. The helpers capture the output of one batch of lines, find a player's bans file
 * from the same name-based UUID the server assigns, and rewrite bob's stored ban before starting
 * the plug-in over.
 */
package me.Pelvivex.Lookup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.UUID;

import org.bukkit.ConsoleServer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the plug-in through the console server, as a user would, on a new data folder each time.
 */
class BanCommandTest {
	/**
	 * JUnit gives each test its own empty directory, so no player or ban file carries over between
	 * tests, while restart within one test reuses it.
	 */
	@TempDir
	File dir;
	private ByteArrayOutputStream out;
	private ConsoleServer server;

	@BeforeEach
	void start() throws Exception {
		// op only accepts an online player, so alice has to join before she is made operator.
		restart();
		run("join alice", "op alice", "join bob");
	}

	private void restart() throws Exception {
		out = new ByteArrayOutputStream();
		// The new server starts with nobody online and no operators, while the enabled plug-in
		// rereads its players and bans from the files already in dir.
		server = new ConsoleServer(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	private String run(String... lines) throws Exception {
		// Cleared first so the returned text holds only what these lines printed.
		out.reset();
		// line waits for queued asynchronous tasks before it returns, so output from background
		// work is already captured when the text is read.
		for(String line : lines) server.line(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	private File bansFile(String name) {
		// Gives the same UUID the server assigns a joining player, so this finds the file the
		// plug-in keeps for that player.
		UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		return new File(dir, "plugins/Lookup/bans/" + uuid + ".yml");
	}

	/** Changes entry 0 of bob's file on disk and starts the plug-in again so it reads the change. */
	private void editBan(String path, long value) throws Exception {
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(bansFile("bob"));
		cfg.set(path, value);
		cfg.save(bansFile("bob"));
		// After this restart alice and bob are offline and alice is no longer operator, so tests
		// that call this use console commands or join again.
		restart();
	}

	@Test
	void noArgumentsShowsUsage() throws Exception {
		assertTrue(run("as alice /lban").contains("/lban <username> permanent <reason>"));
	}

	@Test
	void timedBanKicksStoresAndRefusesLogin() throws Exception {
		long before = System.currentTimeMillis();
		String reply = run("as alice /lban bob 2 hour spam");
		assertTrue(reply.contains("bob was kicked: §cYou are banned from this server\n§7Reason§8: §espam"), reply);
		assertTrue(reply.contains("Banned §ebob §7for §e2 hours 0 minutes 0 seconds"), reply);
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(bansFile("bob"));
		assertEquals(1, cfg.getInt("bans"));
		// The stored reason keeps a space after its last word, so the expected value must include
		// it.
		assertEquals("spam ", cfg.getString("0.reason"));
		assertTrue(cfg.getBoolean("0.active"));
		// Two hours is 2 × 3,600,000 = 7,200,000 ms past a time taken before the command ran.
		assertTrue(cfg.getLong("0.time") >= before + 7200000);
		String login = run("join bob");
		// Some time has passed since the ban, so the remaining time reads 1 hours 59 minutes;
		// seconds vary and are not checked.
		assertTrue(login.contains("bob could not join") && login.contains("Time left§8: §e1 hours 59 minutes"), login);
	}

	@Test
	void permanentBanThenAlreadyBanned() throws Exception {
		assertTrue(run("as alice /lban bob permanent cheating").contains("Banned §ebob§7 permanently"));
		assertTrue(run("as alice /lban bob permanent again").contains("This player is already banned"));
		// The refused second ban must not add an entry.
		assertEquals(1, YamlConfiguration.loadConfiguration(bansFile("bob")).getInt("bans"));
		assertTrue(run("join bob").contains("Time left§8: §ePERMANENT"));
	}

	@Test
	void unbanLetsLoginIn() throws Exception {
		run("as alice /lban bob 1 day spam");
		assertTrue(run("as alice /lban unban bob").contains("Unbanned §ebob"));
		// Unbanning keeps entry 0 on disk and only clears its active flag.
		assertFalse(YamlConfiguration.loadConfiguration(bansFile("bob")).getBoolean("0.active"));
		assertTrue(run("join bob").contains("bob joined the game"));
		assertTrue(run("as alice /lban unban bob").contains("This player isn't banned"));
	}

	@Test
	void infoListsBansOrNoData() throws Exception {
		assertTrue(run("as alice /lban info bob").contains("No data found"));
		// One timed ban that was lifted and one permanent ban, so info has to list past bans as
		// well as the current one.
		run("as alice /lban bob 1 day spam", "as alice /lban unban bob", "as alice /lban bob permanent grief");
		String info = run("as alice /lban info bob");
		assertTrue(info.contains("Reason §8§ §6spam") && info.contains("Time §8§ §61 days 0 hours 0 minutes 0 seconds"), info);
		assertTrue(info.contains("Reason §8§ §6grief") && info.contains("Banner §8§ §6alice") && info.contains("§4PERMANENT"), info);
	}

	@Test
	void bansAndPlayersSurviveRestart() throws Exception {
		run("as alice /lban bob permanent cheating");
		restart();
		// The console runs this because alice is no longer operator after the restart; BOB checks
		// that the name lookup ignores case.
		assertTrue(run("/lban info BOB").contains("Reason §8§ §6cheating"));
		assertTrue(run("join bob").contains("bob could not join"));
	}

	@Test
	void consoleBansAreStoredWithTheConsoleAsBanner() throws Exception {
		run("/lban bob permanent grief", "/lban bob 1 hour spam");
		restart();
		// Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
		// number of matches, here one for each ban.
		assertEquals(2, run("/lban info bob").split("Banner §8§ §6CONSOLE", -1).length - 1);
	}

	@Test
	void expiredBanIsLiftedAtLogin() throws Exception {
		run("as alice /lban bob 1 hour spam");
		// Moving the end one second into the past makes the ban expired at bob's next login.
		editBan("0.time", System.currentTimeMillis() - 1000);
		assertTrue(run("join bob").contains("bob joined the game"));
		assertFalse(YamlConfiguration.loadConfiguration(bansFile("bob")).getBoolean("0.active"));
	}

	@Test
	void noReplyWithoutPermission() throws Exception {
		// bob was never made operator, so neither command may print anything.
		assertEquals("", run("as bob /lban", "as bob /lban alice permanent x"));
		// Passes when alice has no file or a file with no bans.
		assertFalse(bansFile("alice").exists() && YamlConfiguration.loadConfiguration(bansFile("alice")).getInt("bans") > 0);
	}

	@Test
	void badArgumentsAreRefused() throws Exception {
		assertTrue(run("as alice /lban carol 1 hour x").contains("Couldn't find this player"));
		assertTrue(run("as alice /lban unban carol").contains("Couldn't find this player"));
		assertTrue(run("as alice /lban bob ten min x").contains("§6ten§c is not a valid number"));
		assertTrue(run("as alice /lban bob -5 min x").contains("§6-5 §7must be greater than 0"));
		assertTrue(run("as alice /lban bob 0 min x").contains("§60 §7must be greater than 0"));
		assertTrue(run("as alice /lban bob 5 week x").contains("§6week§c is not a valid unity"));
		// getInt gives 0 for a missing count, so this holds whether or not bob's file exists.
		assertEquals(0, YamlConfiguration.loadConfiguration(bansFile("bob")).getInt("bans"));
	}

	@Test
	void monthBanEndsThirtyDaysAhead() throws Exception {
		long before = System.currentTimeMillis();
		run("as alice /lban bob 1 month spam");
		long end = YamlConfiguration.loadConfiguration(bansFile("bob")).getLong("0.time");
		// A month counts as 30 days, 30 × 86,400,000 = 2,592,000,000 ms, bounded by the times
		// before and after the command.
		assertTrue(end >= before + 2592000000L && end <= System.currentTimeMillis() + 2592000000L, "end " + end);
	}

	@Test
	void infoShowsTheStartOnTheTwentyFourHourClock() throws Exception {
		run("as alice /lban bob 1 day spam");
		// Set in the system zone so the displayed local time is exactly 15:30; an afternoon hour
		// shows the clock is not 12-hour.
		editBan("0.starttime", LocalDateTime.of(2026, 3, 4, 15, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
		assertTrue(run("/lban info bob").contains("§a2026/03/04 15:30:00"));
	}
}
