package me.Pelvivex.Lookup;

import java.util.HashMap;

import me.Pelvivex.Lookup.Bans.BanManager;
import me.Pelvivex.Lookup.SPlayer.SPlayerManager;
import me.Pelvivex.Lookup.command.BanCommand;
import me.Pelvivex.Lookup.listener.LoginListener;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	private static Main instance;
	/**
	 * Message texts from config.yml by their path, such as "ban.banmessage".
	 */
	public static HashMap<String, String> msgs = new HashMap<String, String>();
	
	public static Main getInstance() {
		return instance;
	}
	
	/**
	 * The known players load before the bans, which look up their owners and banners by UUID.
	 */
	@Override
	public void onEnable() {
		instance = this;
		saveDefaultConfig();
		msgs.put("ban.banmessage", getConfig().getString("ban.banmessage"));
		SPlayerManager.loadPlayers();
		BanManager.loadBans();
		getCommand("lban").setExecutor(new BanCommand());
		Bukkit.getPluginManager().registerEvents(new LoginListener(), this);
	}
}
