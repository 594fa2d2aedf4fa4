package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.Server;

/** Stand-in for the host's API: a plug-in. */
public interface Plugin {
	PluginDescriptionFile getDescription();

	Server getServer();

	Logger getLogger();

	void onEnable();

	void onDisable();
}
