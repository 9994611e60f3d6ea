/*
 * Keeps each player's ban history in memory and moves it between the YAML files and SPlayer
 * objects. loadBans reads every file at startup and reloadBans re-reads one file. Both build a
 * fresh BanManager and attach it to the SPlayer, so the object is replaced rather than updated.
 * ban and unban write changes through Ban.save and then reload. The static query helpers read
 * whatever BanManager the SPlayer holds at that moment.
 */
package me.Pelvivex.Lookup.Bans;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import me.Pelvivex.Lookup.Main;
import me.Pelvivex.Lookup.SPlayer.SPlayer;
import me.Pelvivex.Lookup.SPlayer.SPlayerManager;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class BanManager {
	private SPlayer player;
	private ArrayList<Ban> bans = new ArrayList<Ban>();
	/**
	 * Value of the file's top-level bans key; Ban.save() uses it as the next free key.
	 */
	private int bancount;
	private boolean banned;
	private Ban currentBan;
	
	public SPlayer getPlayer() {
		return player;
	}
	public void setPlayer(SPlayer player) {
		this.player = player;
	}
	public ArrayList<Ban> getBans() {
		return bans;
	}
	public void setBans(ArrayList<Ban> bans) {
		this.bans = bans;
	}
	public boolean isBanned() {
		return banned;
	}
	public void setBanned(boolean banned) {
		this.banned = banned;
	}
	public int getBancount() {
		return bancount;
	}
	public void setBancount(int bancount) {
		this.bancount = bancount;
	}
	public Ban getCurrentBan() {
		return currentBan;
	}
	public void setCurrentBan(Ban currentBan) {
		this.currentBan = currentBan;
	}
	
	/**
	 * True when the player has a BanManager attached, as loadBans and reloadBans do.
	 */
	public static boolean playerExists(SPlayer sp) {
		if(sp.getBanManager() == null) return false;
		else return true;
	}
	
	/**
	 * Splits a millisecond span by repeated subtraction and drops the sub-second rest; e.g.
	 * 90061000 gives 1 days 1 hours 1 minutes 1 seconds, 3600000 gives 1 hours 0 minutes 0
	 * seconds, and anything under 1000 gives §4NULL.
	 */
	public static String getBanTime(long time) {
		if(time == -1) return "§4PERMANENT";
		int days = 0;
		int hours = 0;
		int minutes = 0;
		int seconds = 0;
		while(time >= 1000) {
			seconds += 1;
			time -= 1000;
		}
		while(seconds >= 60) {
			minutes += 1;
			seconds -= 60;
		}
		while(minutes >= 60) {
			hours += 1;
			minutes -= 60;
		}
		while(hours >= 24) {
			days += 1;
			hours -= 24;
		}
		if(days > 0) return days + " days " + hours + " hours " + minutes + " minutes " + seconds + " seconds";
		if(hours > 0) return hours + " hours " + minutes + " minutes " + seconds + " seconds";
		if(minutes > 0) return minutes + " minutes " + seconds + " seconds";
		if(seconds > 0) return seconds + " seconds";
		return "§4NULL";
	}
	
	/**
	 * Creates the player's file if it is missing and sets its bans count to 0; the in-memory
	 * BanManager is left as it is.
	 */
	public static void addPlayer(SPlayer sp) {
		File f = new File(Main.getInstance().getDataFolder() + "/bans", sp.getUuid().toString() + ".yml");
		if(!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(f);
		cfg.set("bans", 0);
		try {
			cfg.save(f);
			Bukkit.getConsoleSender().sendMessage("§8[§cBans§8] §7Created file for §e" + sp.getName());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isBanned(SPlayer sp) {
		return sp.getBanManager().isBanned();
	}
	
	public static Ban getCurrentBan(SPlayer sp) {
		return sp.getBanManager().getCurrentBan();
	}
	
	/**
	 * List position is used as the YAML key, so the list must be in stored key order 0, 1, 2...
	 */
	public static void unban(SPlayer sp) {
		int i = 0;
		for(Ban b : sp.getBanManager().getBans()) {
			b.setActive(false);
			b.save(i);
			i++;
		}
		reloadBans(sp);
	}
	/**
	 * time is an absolute expiry in epoch milliseconds, or -1 for permanent.
	 */
	public static void ban(SPlayer player, SPlayer banner, String reason, long time) {
		// Every earlier ban is deactivated first, so the new one is the only active entry and
		// becomes currentBan on reload.
		int i = 0;
		for(Ban b : player.getBanManager().getBans()) {
			b.setActive(false);
			b.save(i);
			i++;
		}
		Ban b = new Ban();
		b.setActive(true);
		b.setBanner(banner);
		b.setPlayer(player);
		b.setReason(reason);
		b.setTime(time);
		b.setStartTime(System.currentTimeMillis());
		b.save();
		// Kicks only if the player is online under that name.
		Player p = Bukkit.getPlayer(player.getName());
		if(p != null) {
			p.kickPlayer(getBanMessage(reason, time));
		}
		reloadBans(player);
	}
	
	/**
	 * The text a banned player is kicked or refused with: ban.banmessage with the reason and the
	 * time left from now, or PERMANENT when time is -1.
	 */
	public static String getBanMessage(String reason, long time) {
		String message = Main.msgs.get("ban.banmessage");
		message = message.replace("%reason%", reason);
		if(time == -1) {
			message = message.replaceAll("%time%", "PERMANENT");
		} else {
			// Subtracting now turns the absolute expiry into time left; e.g. an expiry 120000 ms
			// ahead shows 2 minutes 0 seconds.
			message = message.replaceAll("%time%", getBanTime(time - System.currentTimeMillis()));
		}
		return message;
	}
	
	/**
	 * References held to the old BanManager go stale after this, since a new object replaces it.
	 */
	public static void reloadBans(SPlayer sp) {
		File f = new File(Main.getInstance().getDataFolder() + "/bans", sp.getUuid().toString() + ".yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(f);
		BanManager bm = new BanManager();
		bm.setPlayer(sp);
		bm.setBanned(false);
		// Every top-level key except bans is one ban entry.
		for(String key : cfg.getKeys(false)) {
			if(key.equalsIgnoreCase("bans")) continue;
			Ban b = new Ban();
			b.setActive(cfg.getBoolean(key + ".active"));
			b.setPlayer(sp);
			b.setBanner(SPlayerManager.getSPlayerByUUID(UUID.fromString(cfg.getString(key + ".banneruuid"))));
			b.setReason(cfg.getString(key + ".reason"));
			b.setStartTime(cfg.getLong(key + ".starttime"));
			b.setTime(cfg.getLong(key + ".time"));
			// If several entries are active, the last one read becomes currentBan.
			if(b.isActive()) {
				bm.setBanned(true);
				bm.setCurrentBan(b);
			}
			bm.getBans().add(b);
		}
		// getInt gives 0 when the key is absent.
		bm.setBancount(cfg.getInt("bans"));
		sp.setBanManager(bm);
	}
	
	public static void loadBans() {
		File folder = new File(Main.getInstance().getDataFolder() + "/bans");
		if(!folder.exists()) folder.mkdirs();
		for(File f : folder.listFiles()) {
			FileConfiguration cfg = YamlConfiguration.loadConfiguration(f);
			// The file name minus .yml is the player's UUID, and SPlayerManager must already know
			// that player.
			SPlayer sp = SPlayerManager.getSPlayerByUUID(UUID.fromString(f.getName().replaceAll(".yml", "")));
			BanManager bm = new BanManager();
			bm.setPlayer(sp);
			bm.setBanned(false);
			for(String key : cfg.getKeys(false)) {
				if(key.equalsIgnoreCase("bans")) continue;
				Ban b = new Ban();
				b.setActive(cfg.getBoolean(key + ".active"));
				b.setPlayer(sp);
				b.setBanner(SPlayerManager.getSPlayerByUUID(UUID.fromString(cfg.getString(key + ".banneruuid"))));
				b.setReason(cfg.getString(key + ".reason"));
				b.setStartTime(cfg.getLong(key + ".starttime"));
				b.setTime(cfg.getLong(key + ".time"));
				if(b.isActive()) {
					bm.setBanned(true);
					bm.setCurrentBan(b);
				}
				bm.getBans().add(b);
			}
			bm.setBancount(cfg.getInt("bans"));
			sp.setBanManager(bm);
		}
	}
}
