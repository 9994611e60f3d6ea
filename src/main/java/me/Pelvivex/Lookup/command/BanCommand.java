/*
 * Handles /lban for senders with banmanager.ban. No arguments print usage, two arguments run unban
 * or info, and three or more ban a player permanently or for a value and unit. Bans go through
 * BanManager.ban with the sender's SPlayer, or SPlayerManager.CONSOLE, as banner, and unbans go
 * through BanManager.unban. Every path returns false.
 */
package me.Pelvivex.Lookup.command;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.Pelvivex.Lookup.Bans.Ban;
import me.Pelvivex.Lookup.Bans.BanManager;
import me.Pelvivex.Lookup.Bans.BanTime;
import me.Pelvivex.Lookup.Main;
import me.Pelvivex.Lookup.SPlayer.SPlayer;
import me.Pelvivex.Lookup.SPlayer.SPlayerManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BanCommand implements CommandExecutor {

	private String PREFIX = "§eBans §8» §7";
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Senders without the permission get no reply at all.
		if(sender.hasPermission("banmanager.ban")) {
			if(args.length == 0) {
				sender.sendMessage(PREFIX + "/lban unban <username>");
				sender.sendMessage(PREFIX + "/lban info <username>");
				sender.sendMessage(PREFIX + "/lban <username> permanent <reason>");
				sender.sendMessage(PREFIX + "/lban <username> <value> <unit(sec, min, hour, day, month)> <reason>");
				
			} else if(args.length == 2) {
				// With two arguments only unban and info do anything, so a ban needs at least
				// three.
				if(args[0].equalsIgnoreCase("unban")) {
					SPlayer tounban = SPlayerManager.getSPlayerByName(args[1]);
					if(tounban == null) {
						sender.sendMessage(PREFIX + "§cCouldn't find this player");
						return false;
					}
					// Reads the in-memory flag, which reflects the file as of the last load or
					// reload.
					if(tounban.getBanManager().isBanned()) {
						BanManager.unban(tounban);
						sender.sendMessage(PREFIX + "Unbanned §e" + tounban.getName());
					} else sender.sendMessage(PREFIX + "§cThis player isn't banned");
				} else if(args[0].equalsIgnoreCase("info")) {
					SPlayer tocheck = SPlayerManager.getSPlayerByName(args[1]);
					if(tocheck == null) {
						sender.sendMessage(PREFIX + "§cCouldn't find this player");
						return false;
					}
					sender.sendMessage(PREFIX + "Loading ban data...");
					// The history is listed from an async task that reads the player's current
					// BanManager list.
					new BukkitRunnable() {

						@Override
						public void run() {
							if(tocheck.getBanManager().getBans().size() > 0) {
								sender.sendMessage(PREFIX + "§8§m-----------------------------------");
								for(Ban b : tocheck.getBanManager().getBans()) {
									Date d = new Date(b.getStartTime());
									SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
									sender.sendMessage(PREFIX + "§a" + df.format(d));
									sender.sendMessage(PREFIX + "§8    §7Reason §8§ §6" + b.getReason());
									sender.sendMessage(PREFIX + "§8    §7Banner §8§ §6" + b.getBanner().getName());
									// Stored time is an absolute expiry, so minus the start it
									// gives the length; e.g. start 1000 and expiry 3601000 give 1
									// hours 0 minutes 0 seconds.
									if(b.getTime() != -1) sender.sendMessage(PREFIX + "§8    §7Time §8§ §6" + BanManager.getBanTime(b.getTime() - b.getStartTime()));
									else sender.sendMessage(PREFIX + "§8    §7Time §8§ §6" + BanManager.getBanTime(b.getTime()));
									sender.sendMessage("  ");
								}
								sender.sendMessage(PREFIX + "§8§m-----------------------------------");
							} else sender.sendMessage(PREFIX + "§cNo data found");
						}
						
					}.runTaskAsynchronously(Main.getInstance());
				}
			} else if(args.length > 2) {
				// args[0] is the target name; args[1] is permanent or a number, and args[2] onward
				// hold the unit and reason.
				SPlayer toban = SPlayerManager.getSPlayerByName(args[0]);
				if(toban == null) {
					sender.sendMessage(PREFIX + "§cCouldn't find this player");
					return false;
				}
				if(args[1].equalsIgnoreCase("permanent")) {
					System.out.print("Seems to be working");
					// A permanent ban is refused while another ban is active.
					if(!BanManager.isBanned(toban)) {
						String reason = "";
						// Joins the remaining words, each followed by a space, so the reason
						// carries a trailing space.
						for(int i=2; i != args.length; i++) reason += args[i] + " ";
						// Console and other non-player senders are recorded as
						// SPlayerManager.CONSOLE.
						BanManager.ban(toban, sender instanceof Player ? SPlayerManager.getSPlayerByName(sender.getName()) : SPlayerManager.CONSOLE, reason, -1);
						sender.sendMessage(PREFIX + "Banned §e" + toban.getName() + "§7 permanently\n§7Reason§8: §e" + reason);
					} else sender.sendMessage(PREFIX + "§cThis player is already banned");
				} else {
					System.out.print("Seems to be working");
					long value;
					try{
						value = Long.parseLong(args[1]);
					}catch(NumberFormatException ex) {
						sender.sendMessage(PREFIX + "§6" + args[1] + "§c is not a valid number");
						return false;
					}
					if(value <= 0) {
						sender.sendMessage(PREFIX + "§6" + args[1] + " §7must be greater than 0");
						return false;
					}
					System.out.print("Seems to be working");
					String unit = args[2];
					BanTime bt = null;
					// Matches the unit token case-insensitively; e.g. Hour or HOUR both pick HOUR.
					for(BanTime bantime : BanTime.values()) {
						if(bantime.getLetter().equalsIgnoreCase(unit)) {
							bt = bantime;
						}
					}
					if(bt == null) {
						sender.sendMessage(PREFIX + "§6" + args[2] + "§c is not a valid unity §8(§7sec, min, hour, day, month§8)");
						return false;
					}
					String reason = "";
					// With exactly three arguments the reason is empty.
					for(int i=3; i != args.length; i++) reason += args[i] + " ";
					// Stores the expiry, not the length; e.g. 2 day becomes now + 172800000.
					BanManager.ban(toban, sender instanceof Player ? SPlayerManager.getSPlayerByName(sender.getName()) : SPlayerManager.CONSOLE, reason, System.currentTimeMillis() + (value * bt.getMilliseconds()));
					// The reply shows the length itself, value times the unit.
					sender.sendMessage(PREFIX + "Banned §e" + toban.getName() + " §7for §e" + BanManager.getBanTime(value * bt.getMilliseconds()) + "\n§7Reason§8: §e" + reason);
				}
			}
		}
		return false;
	}

}
