/*
 * Holds a plugin's name and version. The version is stored with a leading "v", so "1.2" becomes
 * "v1.2".
 */
package com.aldazo.minecraftRemoteAdmin.bukkit.variables;

public class Plugin {

	public final String name;
	public final String version;
	
	public Plugin(String name, String version) {
		this.name = name;
		this.version = "v"+version;
	}
	
}
