// Stand-in for the server API (org.bukkit), not the real server: only what the plug-in calls.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	static ConsoleServer server;

	public static CommandSender getConsoleSender() {
		return server;
	}
	public static Player getPlayer(String name) {
		return server.online.get(name.toLowerCase());
	}
	public static PluginManager getPluginManager() {
		return server;
	}
}
