/*
 * Holds one ban of one player and writes it to that player's YAML file in the plugin's bans
 * folder. Each ban sits under a numeric key (0, 1, 2...) beside a top-level bans count. save()
 * appends a new entry, while save(int) rewrites an entry already stored.
 */
package me.Pelvivex.Lookup.Bans;

import java.io.File;
import java.io.IOException;

import me.Pelvivex.Lookup.Main;
import me.Pelvivex.Lookup.SPlayer.SPlayer;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Ban {
	private SPlayer player;
	private String reason;
	private long startTime;
	/**
	 * Expiry as epoch milliseconds when set by BanManager.ban, or -1 for a permanent ban.
	 */
	private long time;
	private SPlayer banner;
	private boolean active;
	
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public SPlayer getPlayer() {
		return player;
	}
	public void setPlayer(SPlayer player) {
		this.player = player;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public SPlayer getBanner() {
		return banner;
	}
	public void setBanner(SPlayer banner) {
		this.banner = banner;
	}
	
	public void save() {
		File f = new File(Main.getInstance().getDataFolder() + "/bans", player.getUuid().toString() + ".yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(f);
		// The next free key is the stored count, so the player's BanManager must be loaded; e.g.
		// with bans: 2 this writes key 2 and sets bans to 3.
		int i = player.getBanManager().getBancount();
		cfg.set(i + ".time", getTime());
		cfg.set(i + ".starttime", getStartTime());
		cfg.set(i + ".active", isActive());
		cfg.set(i + ".reason", getReason());
		cfg.set(i + ".banneruuid", getBanner().getUuid().toString());
		cfg.set("bans", i + 1);
		try {
			cfg.save(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Reloading refreshes the in-memory count, so a later save() does not reuse this key.
		BanManager.reloadBans(getPlayer());
	}
	
	/**
	 * Overwrites key i in place; the count stays and nothing is reloaded, so callers reload
	 * afterwards.
	 */
	public void save(int i) {
		File f = new File(Main.getInstance().getDataFolder() + "/bans", player.getUuid().toString() + ".yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(f);
		cfg.set(i + ".time", getTime());
		cfg.set(i + ".starttime", getStartTime());
		cfg.set(i + ".active", isActive());
		cfg.set(i + ".reason", getReason());
		cfg.set(i + ".banneruuid", getBanner().getUuid().toString());
		try {
			cfg.save(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
