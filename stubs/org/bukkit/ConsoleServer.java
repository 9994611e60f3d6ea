// Stand-in for the server, not the real one: loads the plug-in from its plugin.yml, then plays
// players joining and running commands from lines of standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements CommandSender, PluginManager {
	/** The thread that asynchronous tasks run on. */
	public static final ExecutorService TASKS = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "async");
		t.setDaemon(true);
		return t;
	});
	private static final String HELP = "Lines: join <name>, op <name>, as <name> /lban ..., /lban ...";
	final Map<String, Player> online = new HashMap<String, Player>();
	private final Set<String> ops = new HashSet<String>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final PrintStream out;

	/**
	 * Enables the plug-in that plugin.yml names, with its data folder at plugins/<name>/ under dir.
	 */
	public ConsoleServer(File dir, PrintStream out) throws Exception {
		this.out = out;
		Bukkit.server = this;
		Map<String, Object> yml = new Yaml().load(ConsoleServer.class.getResourceAsStream("/plugin.yml"));
		for(Object name : ((Map<?, ?>) yml.get("commands")).keySet()) commands.put(name.toString(), new PluginCommand());
		JavaPlugin plugin = (JavaPlugin) Class.forName(yml.get("main").toString()).getDeclaredConstructor().newInstance();
		plugin.init(new File(dir, "plugins/" + yml.get("name")), commands);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(new File("."), System.out);
		System.out.println(HELP);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for(String line = in.readLine(); line != null; line = in.readLine()) server.line(line);
	}

	/**
	 * Carries out one console line and waits for the tasks it started.
	 */
	public void line(String line) throws Exception {
		String[] words = line.trim().split(" +");
		Player p = words.length > 1 ? online.get(words[1].toLowerCase()) : null;
		try {
			if(words[0].equals("join")) join(words[1]);
			else if(words[0].startsWith("/")) run(this, words);
			else if(p != null && words[0].equals("op")) {
				ops.add(p.getName().toLowerCase());
				out.println(p.getName() + " is now an operator");
			} else if(p != null && words[0].equals("as")) run(p, Arrays.copyOfRange(words, 2, words.length));
			else out.println(HELP + " (op and as take an online player)");
		} catch (Exception e) {
			e.printStackTrace(out);
		}
		// Unlike a real server, each line blocks until the async thread has finished every task
		// queued before this empty one.
		TASKS.submit(() -> {}).get();
	}

	private void run(CommandSender sender, String[] words) {
		PluginCommand cmd = commands.get(words[0].substring(1).toLowerCase());
		if(cmd == null) out.println("Unknown command " + words[0]);
		else cmd.getExecutor().onCommand(sender, cmd, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
	}

	private void join(String name) throws Exception {
		Player p = new OnlinePlayer(name);
		PlayerLoginEvent event = new PlayerLoginEvent(p);
		for(Listener l : listeners) {
			for(Method m : l.getClass().getMethods()) {
				if(m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) m.invoke(l, event);
			}
		}
		if(event.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			out.println(name + " could not join: " + event.getKickMessage());
			return;
		}
		online.put(name.toLowerCase(), p);
		out.println(name + " joined the game");
	}

	@Override
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}
	@Override
	public String getName() {
		return "CONSOLE";
	}
	@Override
	public void sendMessage(String message) {
		out.println(message);
	}
	@Override
	public boolean hasPermission(String permission) {
		return true;
	}

	private class OnlinePlayer implements Player {
		private final String name;

		OnlinePlayer(String name) {
			this.name = name;
		}
		@Override
		public String getName() {
			return name;
		}
		/** The UUID an offline-mode server gives. */
		@Override
		public UUID getUniqueId() {
			return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		}
		@Override
		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}
		@Override
		public boolean hasPermission(String permission) {
			return ops.contains(name.toLowerCase());
		}
		@Override
		public void kickPlayer(String message) {
			online.remove(name.toLowerCase());
			out.println(name + " was kicked: " + message);
		}
	}
}
