package org.bukkit.event.server;

import org.bukkit.plugin.Plugin;

/** Stand-in for the host's API: a plug-in has been disabled. */
public class PluginDisableEvent {
	private final Plugin plugin;

	public PluginDisableEvent(Plugin plugin) {
		this.plugin = plugin;
	}

	public Plugin getPlugin() {
		return plugin;
	}
}
