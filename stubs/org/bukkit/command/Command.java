// Stand-in for the server API (org.bukkit), not the real server: only what the plug-in calls.
package org.bukkit.command;

public class Command {
}
