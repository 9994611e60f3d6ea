// Stand-in for the server API (org.bukkit), not the real server: only what the plug-in calls.
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public interface PluginManager {
	void registerEvents(Listener listener, JavaPlugin plugin);
}
