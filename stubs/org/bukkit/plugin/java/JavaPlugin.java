// Stand-in for the server API (org.bukkit), not the real server: only what the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
	private File dataFolder;
	private Map<String, PluginCommand> commands;

	/**
	 * Called by the server before onEnable with the plug-in's folder and the commands its plugin.yml declares.
	 */
	public void init(File dataFolder, Map<String, PluginCommand> commands) {
		this.dataFolder = dataFolder;
		this.commands = commands;
	}
	public void onEnable() {
	}
	public File getDataFolder() {
		return dataFolder;
	}
	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}
	public void saveDefaultConfig() {
		File f = new File(dataFolder, "config.yml");
		if(f.exists()) return;
		dataFolder.mkdirs();
		try(InputStream in = getClass().getResourceAsStream("/config.yml")) {
			Files.copy(in, f.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	public FileConfiguration getConfig() {
		return YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}
}
