/*
 * Serializable description of a connecting client, holding a name and a type string; ANDROID and
 * DESKTOP are the two predefined type labels.
 */
package com.aldazo.minecraftRemoteAdmin.connection;

import java.io.Serializable;

public class ClientInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final String ANDROID = "Android Device";
	public static final String DESKTOP = "Desktop PC";
	public final String name;
	public final String ClientType;
	
	public ClientInfo(final String name, final String type) {
		this.name = name;
		this.ClientType = type;
	}
}
