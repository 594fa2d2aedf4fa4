/*
 * Mirrors player and plugin changes to remote clients and to the shared server variables. The
 * constructor registers it with Bukkit. Each handler runs at MONITOR priority and builds a small
 * info object from the event. It sends that object through the socket server, flagged true for
 * join or enable and false for quit or disable, and then updates the stored list.
 */
package com.aldazo.minecraftRemoteAdmin.bukkit.plugin;

import com.aldazo.minecraftRemoteAdmin.bukkit.server.DataPacker;
import com.aldazo.minecraftRemoteAdmin.bukkit.variables.Plugin;
import com.aldazo.minecraftRemoteAdmin.bukkit.variables.ServerVariables;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.PluginDescriptionFile;

public class EventListener implements Listener
{
	private Main plugin;
	private ServerVariables serverVars;

	public EventListener(Main plugin)
	{
		this.plugin = plugin;
		serverVars = plugin.serverVars;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerJoin(PlayerJoinEvent ev)
	{
		Player player = ev.getPlayer();
		// InetAddress.toString returns the host name and address separated by a slash; when no
		// host name is known the text begins with the slash, which substring(1) removes.
		String address = player.getAddress().getAddress().toString().substring(1);
		com.aldazo.minecraftRemoteAdmin.bukkit.variables.Player info = new com.aldazo.minecraftRemoteAdmin.bukkit.variables.Player(
			player.getPlayerListName(),
			address
		);
		plugin.socketServer.sendPlayer(DataPacker.get(info, true));
		serverVars.addPlayer(info);
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerQuit(PlayerQuitEvent ev)
	{
		String name = ev.getPlayer().getPlayerListName();
		// Reporting a quit needs only the name, so the address is left null.
		plugin.socketServer.sendPlayer(DataPacker.get(new com.aldazo.minecraftRemoteAdmin.bukkit.variables.Player(name, null), false));
		// Removal is keyed by the same player list name that was used when the player was added.
		serverVars.removePlayer(name, plugin);
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onPluginEnable(PluginEnableEvent ev)
	{
		PluginDescriptionFile description = ev.getPlugin().getDescription();
		Plugin info = new Plugin(
			description.getName(),
			description.getVersion()
		);
		plugin.socketServer.sendPlugin(DataPacker.get(info, true));
		serverVars.addPlugin(info);
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onPluginDisable(PluginDisableEvent ev)
	{
		PluginDescriptionFile description = ev.getPlugin().getDescription();
		// Name and version are read again so clients can match the removal to the entry sent at
		// enable.
		Plugin info = new Plugin(
			description.getName(),
			description.getVersion()
		);
		plugin.socketServer.sendPlugin(DataPacker.get(info, false));
		serverVars.removePlugin(info);
	}
}
