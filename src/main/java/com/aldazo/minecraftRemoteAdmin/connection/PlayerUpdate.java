/*
 * Serializable ping report for one player pairing the latest ping with an average; both are ints,
 * so fractional averages cannot be carried.
 */
package com.aldazo.minecraftRemoteAdmin.connection;

import java.io.Serializable;

public class PlayerUpdate implements Serializable {

	private static final long serialVersionUID = 1L; 
	public final String username;
	public final int avgPing;
	public final int ping;
	
	public PlayerUpdate(String username, int avgPing, int ping) {
		this.username = username;
		this.avgPing = avgPing;
		this.ping = ping;
	}
}
