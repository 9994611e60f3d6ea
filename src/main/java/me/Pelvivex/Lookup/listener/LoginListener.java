package me.Pelvivex.Lookup.listener;

import me.Pelvivex.Lookup.Bans.Ban;
import me.Pelvivex.Lookup.Bans.BanManager;
import me.Pelvivex.Lookup.SPlayer.SPlayer;
import me.Pelvivex.Lookup.SPlayer.SPlayerManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class LoginListener implements Listener {

	/**
	 * Gives a new player a bans file, lifts a timed ban that has run out, and refuses a banned
	 * player with the same text a ban kicks with.
	 */
	@EventHandler
	public void onLogin(PlayerLoginEvent e) {
		SPlayer sp = SPlayerManager.getSPlayer(e.getPlayer());
		if(!BanManager.playerExists(sp)) {
			BanManager.addPlayer(sp);
			BanManager.reloadBans(sp);
		}
		if(BanManager.isBanned(sp)) {
			Ban b = BanManager.getCurrentBan(sp);
			if(b.getTime() != -1 && b.getTime() <= System.currentTimeMillis()) BanManager.unban(sp);
			else e.disallow(PlayerLoginEvent.Result.KICK_BANNED, BanManager.getBanMessage(b.getReason(), b.getTime()));
		}
	}
}
