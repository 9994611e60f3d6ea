// Stand-in for the server API (org.bukkit), not the real server: only what the plug-in calls.
package org.bukkit.scheduler;

import org.bukkit.ConsoleServer;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskAsynchronously(JavaPlugin plugin) {
		ConsoleServer.TASKS.execute(this);
	}
}
