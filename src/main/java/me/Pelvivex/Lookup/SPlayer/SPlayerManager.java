package me.Pelvivex.Lookup.SPlayer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import me.Pelvivex.Lookup.Main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Every player ever seen, kept in players.yml (UUID to name) in the data folder.
 */
public class SPlayerManager {
	private static HashMap<UUID, SPlayer> players = new HashMap<UUID, SPlayer>();
	/**
	 * The banner stored for a ban issued from the console, which is no player.
	 */
	public static final SPlayer CONSOLE = new SPlayer(new UUID(0, 0), "CONSOLE");
	
	public static SPlayer getSPlayerByUUID(UUID uuid) {
		if(uuid.equals(CONSOLE.getUuid())) return CONSOLE;
		return players.get(uuid);
	}
	
	public static SPlayer getSPlayerByName(String name) {
		for(SPlayer sp : players.values()) {
			if(sp.getName().equalsIgnoreCase(name)) return sp;
		}
		return null;
	}
	
	/**
	 * The SPlayer of p; one seen for the first time is created and stored.
	 */
	public static SPlayer getSPlayer(Player p) {
		SPlayer sp = players.get(p.getUniqueId());
		if(sp != null) return sp;
		sp = new SPlayer(p.getUniqueId(), p.getName());
		players.put(sp.getUuid(), sp);
		File f = new File(Main.getInstance().getDataFolder(), "players.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(f);
		cfg.set(sp.getUuid().toString(), sp.getName());
		try {
			cfg.save(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sp;
	}
	
	public static void loadPlayers() {
		players.clear();
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(new File(Main.getInstance().getDataFolder(), "players.yml"));
		for(String key : cfg.getKeys(false)) {
			UUID uuid = UUID.fromString(key);
			players.put(uuid, new SPlayer(uuid, cfg.getString(key)));
		}
	}
}
