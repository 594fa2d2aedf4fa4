/*
 * Records a player's name and address with a rolling history of the last 300 ping samples. The
 * latest sample and the rounded mean are read from that history.
 */
package com.aldazo.minecraftRemoteAdmin.bukkit.variables;

import java.util.ArrayList;

public class Player {

	public final String username;
	public final String ip_address;
	private ArrayList<Integer> pings;
	private static final int num_pings = 300;
	
	public Player(String name, String ip) {
		this.username = name;
		this.ip_address = ip;
		this.pings = new ArrayList<Integer>();
	}
	
	public void addPing(int ping) {
		if (this.pings.size() == num_pings) {
			pings.remove(0);
		}
		pings.add(ping);
	}
	
	/**
	 * Returns 0 when no sample has been recorded yet.
	 */
	public int getLastPing() {
		if (this.pings.size() != 0) {
			return this.pings.get(this.pings.size()-1);
		}
		return 0;
	}
	
	public int getAvgPing() {
		int totalPing = 0;
		for (int ping : this.pings) {
			totalPing += ping;
		}
		// An empty history gives a total of 0, which avoids dividing by zero. All-zero samples
		// also return 0. For samples 10 and 11, the mean is 21/2 = 10.5, which rounds to 11.
		if (totalPing != 0) {
			return Math.round((float)totalPing/this.pings.size());
		}
		return 0;
	}
	
}
