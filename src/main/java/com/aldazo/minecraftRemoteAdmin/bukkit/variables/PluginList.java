/*
 * Keeps plugins unique by name plus prefixed version.
 */
package com.aldazo.minecraftRemoteAdmin.bukkit.variables;

import java.util.ArrayList;

public class PluginList {

	private ArrayList<Plugin> pluginList = new ArrayList<Plugin>();
	
	public ArrayList<Plugin> getPlugins() {
		return new ArrayList<Plugin>(pluginList);
	}
	
	public void addPlugin(Plugin p) {
		// A plugin whose name and version both match an existing entry is not added. Removal drops
		// every matching entry.
		boolean exists = false;
		for (Plugin P : pluginList) {
			if (P.name.equals(p.name) && P.version.equals(p.version))
				exists = true;
		}
		if (!exists)
			pluginList.add(p);
	}
	
	public void removePlugin(Plugin p) {
		pluginList.removeIf(P -> P.name.equals(p.name) && P.version.equals(p.version));
	}
	
}
