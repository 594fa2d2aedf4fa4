/*
 * Serializable player entry holding a username, an address and an add flag, all final and set once
 * in the constructor.
 */
package com.aldazo.minecraftRemoteAdmin.connection;

import java.io.Serializable;

public class Player implements Serializable {

	private static final long serialVersionUID = 1L;
	public final String username;
	public final String address;
	public final boolean add;
	
	public Player(String username, String address, boolean add) {
		this.username = username;
		this.address = address;
		this.add = add;
	}
}
