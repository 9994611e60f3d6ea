// Stand-in for the server API (org.bukkit), not the real server: only what the plug-in calls.
package org.bukkit.command;

public class PluginCommand extends Command {
	private CommandExecutor executor;

	public CommandExecutor getExecutor() {
		return executor;
	}
	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
