/*
 * The v1_6_R3 variant of the ping sampler: each online listed player's handle ping is appended to
 * that Player via addPing, in one scheduled pass.
 */
package com.aldazo.minecraftRemoteAdmin.bukkit.variables.pingrunner;

import com.aldazo.minecraftRemoteAdmin.bukkit.variables.Player;

import java.util.ArrayList;

import org.bukkit.craftbukkit.v1_6_R3.entity.CraftPlayer;
import org.bukkit.plugin.Plugin;

public class v1_6_R3 extends PingRunner {
	
	public v1_6_R3(Plugin p, ArrayList<Player> playerList) {
		super(p, playerList);
	}
	
	public void run() {
		for (Player p : this.playerList) {
			CraftPlayer player = (CraftPlayer) this.plugin.getServer().getPlayerExact(p.username);
			// Skips names that getPlayerExact cannot resolve to an online player, so no ping is
			// added for them this pass.
			if (player != null) {
				int ping = player.getHandle().ping;
				p.addPing(ping);
			}
		}
	}
}
