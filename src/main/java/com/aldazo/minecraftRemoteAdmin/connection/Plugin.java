/*
 * Serializable plugin entry naming a plugin and its version with an add flag, the same immutable
 * name-detail-flag shape as Player.
 */
package com.aldazo.minecraftRemoteAdmin.connection;

import java.io.Serializable;

public class Plugin implements Serializable {

	private static final long serialVersionUID = 1L;
	public final String name;
	public final String version;
	public final boolean add;
	
	public Plugin(String name, String version, boolean add) {
		this.name = name;
		this.version = version;
		this.add = add;
	}
}
