/*
 * Base for version-specific ping samplers: the constructor stores the plugin and player list, then
 * schedules this runnable, so creating an instance is what triggers one sampling pass; there is no
 * separate start call.
 */
package com.aldazo.minecraftRemoteAdmin.bukkit.variables.pingrunner;

import com.aldazo.minecraftRemoteAdmin.bukkit.variables.Player;

import java.util.ArrayList;

import org.bukkit.plugin.Plugin;

public abstract class PingRunner implements Runnable {
	protected Plugin plugin;
	protected ArrayList<Player> playerList;
	
	public PingRunner(Plugin p, ArrayList<Player> playerList) {
		plugin = p;
		this.playerList = playerList;
		// run once on the main server thread
		p.getServer().getScheduler().scheduleSyncDelayedTask(p, this);
	}
}
