/*
 * Serializable admin credential of a name and password bytes, both final; the array reference is
 * stored as passed.
 */
package com.aldazo.minecraftRemoteAdmin.connection;

import java.io.Serializable;

public class Admin implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public final String name;
	public final byte[] password;
	
	public Admin(String name, byte[] password) {
		this.name = name;
		this.password = password;
	}
}
