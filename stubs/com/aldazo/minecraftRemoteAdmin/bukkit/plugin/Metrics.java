package com.aldazo.minecraftRemoteAdmin.bukkit.plugin;

/**
 * Stand-in for Metrics, which reports to an outside statistics server that can't be reached here:
 * it sends nothing.
 */
public class Metrics {
	public Metrics(org.bukkit.plugin.Plugin plugin) {
	}

	public void start() {
	}
}
