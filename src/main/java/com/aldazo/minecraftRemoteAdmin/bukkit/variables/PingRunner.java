/*
 * Detects which supported CraftBukkit build is loaded and, on each runPings call, hands the player
 * list to the matching version-specific ping class. Detection probes each build's CraftPlayer
 * class in turn, and every successful probe overwrites version, so the last match wins. If none is
 * found, two warnings are logged and runPings does nothing.
 */
package com.aldazo.minecraftRemoteAdmin.bukkit.variables;

import com.aldazo.minecraftRemoteAdmin.bukkit.variables.pingrunner.v1_5_R3;
import com.aldazo.minecraftRemoteAdmin.bukkit.variables.pingrunner.v1_6_R1;
import com.aldazo.minecraftRemoteAdmin.bukkit.variables.pingrunner.v1_6_R2;
import com.aldazo.minecraftRemoteAdmin.bukkit.variables.pingrunner.v1_6_R3;

import java.util.ArrayList;

public class PingRunner {

	private org.bukkit.plugin.Plugin plugin;
	private Version version;
	
	private enum Version {
		No, v1_5_R3, v1_6_R1, v1_6_R2, v1_6_R3
	}
	
	public PingRunner(org.bukkit.plugin.Plugin p) {
		this.version = Version.No;
		this.plugin = p;
		
		try {	
	    	// A failed lookup throws and is swallowed, leaving version unchanged for the next
	    	// probe.
	    	Class.forName("org.bukkit.craftbukkit.v1_5_R3.entity.CraftPlayer");
	    	version = Version.v1_5_R3;
	    } catch(Exception ex) {}
		try {	
	    	Class.forName("org.bukkit.craftbukkit.v1_6_R1.entity.CraftPlayer");
	    	version = Version.v1_6_R1;
	    } catch(Exception ex) {}
		try {	
	    	Class.forName("org.bukkit.craftbukkit.v1_6_R2.entity.CraftPlayer");
	    	version = Version.v1_6_R2;
	    } catch(Exception ex) {}
		try {	
	    	Class.forName("org.bukkit.craftbukkit.v1_6_R3.entity.CraftPlayer");
	    	version = Version.v1_6_R3;
	    } catch(Exception ex) {}
	    
	    if (this.version == Version.No) {
	    	plugin.getLogger().warning("There was an exception while gathering pings. (are you running an unsupported version of bukkit?)");
	    	plugin.getLogger().warning("Player pings are now disabled.");
	    }
	    
	}
	
	/**
	 * Each call constructs a new ping object for the detected build and passes it the caller's
	 * live list. Version.No falls to default and does nothing.
	 */
	protected void runPings(ArrayList<Player> playerList) {
		switch (this.version) {
			case v1_5_R3:
				new v1_5_R3(plugin, playerList);
				break;
			case v1_6_R1:
				new v1_6_R1(plugin, playerList);
				break;
			case v1_6_R2:
				new v1_6_R2(plugin, playerList);
				break;
			case v1_6_R3:
				new v1_6_R3(plugin, playerList);
				break;
			default:
				break;
		}
	}
	
	
}
