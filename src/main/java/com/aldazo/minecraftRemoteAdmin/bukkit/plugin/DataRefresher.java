/*
 * Samples uptime, loaded chunk count and an estimated tick rate on the main thread, stores them in
 * the shared server variables, then starts a ping round.
 */
package com.aldazo.minecraftRemoteAdmin.bukkit.plugin;

import com.aldazo.minecraftRemoteAdmin.bukkit.variables.ServerVariables;

import java.util.List;

import org.bukkit.Server;
import org.bukkit.World;

/**
 * Runs as a synchronous repeating task that collects server statistics and pings.
 */
public class DataRefresher implements Runnable
{
	private static final int oneSecond = 1000;

	private Main plugin;
	private ServerVariables serverVars;
	private long lastTime;
	private int interval;

	public DataRefresher(Main plugin)
	{
		// Starting one second back makes the first run, which fires at once with delay 0, measure
		// about one second instead of nearly zero.
		lastTime = System.currentTimeMillis()-oneSecond;
		this.plugin = plugin;
		serverVars = plugin.serverVars;
		// The refresh rate is the period between runs, in server ticks.
		interval = plugin.config.getInt("refresh rate");
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, this, 0, interval);
	}

	public void run()
	{
		long milisUp = System.currentTimeMillis() - plugin.serverLaunch;
		Server server = plugin.getServer();
		List<World> worlds = server.getWorlds();
		int chunks = 0;
		for (World w : worlds)
		{
			chunks += w.getLoadedChunks().length;
		}
		long now = System.currentTimeMillis();
		long timeSpent = now-lastTime;
		float secondsSpent = (float) timeSpent / oneSecond;
		// Ticks elapsed divided by seconds elapsed: with an interval of 20 ticks and 1250 ms since
		// the last run, 20 / 1.25 gives 16.
		float ticksPerSecond = interval / secondsSpent;
		lastTime = now;
		serverVars.setBasicVars(
			milisUp / oneSecond,
			chunks,
			Math.round(ticksPerSecond)
		);
		serverVars.runPings(plugin);
	}
}
