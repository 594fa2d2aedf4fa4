package org.bukkit.event.server;

import org.bukkit.plugin.Plugin;

/** Stand-in for the host's API: a plug-in has been enabled. */
public class PluginEnableEvent {
	private final Plugin plugin;

	public PluginEnableEvent(Plugin plugin) {
		this.plugin = plugin;
	}

	public Plugin getPlugin() {
		return plugin;
	}
}
