/*
 * Holds a seen player's UUID and name, both fixed when built, plus a BanManager reference that
 * stays null until setBanManager is called.
 */
package me.Pelvivex.Lookup.SPlayer;

import java.util.UUID;

import me.Pelvivex.Lookup.Bans.BanManager;

/**
 * A player the server has seen, online or not.
 */
public class SPlayer {
	private UUID uuid;
	private String name;
	private BanManager banManager;
	
	public SPlayer(UUID uuid, String name) {
		this.uuid = uuid;
		this.name = name;
	}
	public UUID getUuid() {
		return uuid;
	}
	public String getName() {
		return name;
	}
	public BanManager getBanManager() {
		return banManager;
	}
	public void setBanManager(BanManager banManager) {
		this.banManager = banManager;
	}
}
