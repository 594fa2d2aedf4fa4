/*
 * Turns the plugin's server-side data classes into the connection classes sent to remote clients,
 * and builds the map that DataRefresher queues on each refresh. packData always fills in the
 * server stats and per-player ping updates. When asked, it also adds the full player list, plugin
 * list and a console batch, built with the get converters and the two string formatters.
 */
package com.aldazo.minecraftRemoteAdmin.bukkit.server;

import com.aldazo.minecraftRemoteAdmin.bukkit.variables.ServerVariables;
import com.aldazo.minecraftRemoteAdmin.connection.ConsoleLine;
import com.aldazo.minecraftRemoteAdmin.connection.Player;
import com.aldazo.minecraftRemoteAdmin.connection.PlayerUpdate;
import com.aldazo.minecraftRemoteAdmin.connection.Plugin;
import com.aldazo.minecraftRemoteAdmin.connection.ServerStats;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DataPacker {

	/**
	 * Every console line conversion shares this formatter; SimpleDateFormat keeps state while
	 * formatting, which is why the converter that uses it is synchronized.
	 */
	private static final SimpleDateFormat format = new SimpleDateFormat("(HH:mm:ss)");

	// ==**[String element names]**==
	private static final class elem_str {
		/**
		 * Map keys the client reads; the packedExtra entry tells it whether the list and console
		 * entries are present.
		 */
		public static final String packedExtra = "PackedExtra";
		public static final String serverStats = "ServerStats";
		public static final String playerUpdates = "PlayerUpdates";
		public static final String playerList = "PlayerList";
		public static final String pluginList = "PluginList";
		public static final String consoleBatch = "ConsoleBatch";
	}

	// ==**[Construction]**==
	/** Clones and converts this bukkit dataclass to an abstraction class */
	public static synchronized ConsoleLine get(com.aldazo.minecraftRemoteAdmin.bukkit.variables.ConsoleLine l) {
		// The stored millisecond time becomes a stamp such as (14:05:09) in the default time zone.
		return new ConsoleLine(l.lineType, l.line, format.format(new Date(l.time)));
	}

	/** Clones and converts this bukkit dataclass to an abstraction class */
	public static Player get(com.aldazo.minecraftRemoteAdmin.bukkit.variables.Player p, boolean add) {
		return new Player(p.username, p.ip_address, add);
	}

	/** Clones and converts this bukkit dataclass to an abstraction class */
	public static Plugin get(com.aldazo.minecraftRemoteAdmin.bukkit.variables.Plugin p, boolean add) {
		return new Plugin(p.name, p.version, add);
	}

	// ==**[Stat converters]**==
	private static String timeToString(long time) {
		// Integer division already truncates, so time 7500 gives 2 hours and 125 minutes, and the
		// minutes shown are 125 - 120 = 5, printing 2h 5m.
		int hoursUp = (int) Math.floor(time / 3600);
		int minsUp = Math.round(time / 60);
		return hoursUp + "h " + (minsUp - (hoursUp * 60)) + "m";
	}

	private static String[] memString = { "B", "KB", "MB", "GB", "TB" };

	private static String[] memToString(long[] memory) {
		// Holds one string for each of up to four figures; each memory entry is scaled on its own.
		String[] memStrings = new String[4];
		for (int i = 0; i < memory.length; i++) {
			int s = 0;
			double mem = memory[i];
			// The value is scaled down only above 1536, so values up to one and a half of the next
			// unit stay in the smaller one: 1500 prints as 1500.0 B, 2048 as 2.0 KB.
			while (mem > 1536) {
				mem = mem / 1024;
				s++;
			}
			// Rounds to two decimals, e.g. 1.23456 becomes 1.23.
			mem = Math.round(mem * 100) / 100.;
			memStrings[i] = mem + " " + memString[s];
		}
		return memStrings;
	}

	// ==**[Packer]**==
	/** This method packs a minimalized set of data from the serverVariables. */
	protected static HashMap<String, Object> packData(ServerVariables serverVars, boolean packExtra) {
		HashMap<String, Object> content = new HashMap<String, Object>();
		// Pack server stats
		content.put(elem_str.serverStats, new ServerStats(serverVars.getChunks(), serverVars.getTicks(),
				serverVars.playerList.max_players, timeToString(serverVars.getUptime()), memToString(serverVars.getMemory())));
		// Pack playerUpdates
		ArrayList<PlayerUpdate> playerUpdates = new ArrayList<PlayerUpdate>();
		for (com.aldazo.minecraftRemoteAdmin.bukkit.variables.Player p : serverVars.playerList.getPlayerlist()) {
			playerUpdates.add(new PlayerUpdate(p.username, p.getAvgPing(), p.getLastPing()));
		}
		content.put(elem_str.playerUpdates, playerUpdates);
		// The full lists go out only when requested; otherwise the flag is stored as false so the
		// client knows only stats and ping updates came.
		if (packExtra) {
			content.put(elem_str.packedExtra, true);
			// pack player list
			ArrayList<Player> playerList = new ArrayList<Player>();
			for (com.aldazo.minecraftRemoteAdmin.bukkit.variables.Player p : serverVars.playerList.getPlayerlist()) {
				playerList.add(get(p, true));
			}
			content.put(elem_str.playerList, playerList);
			// pack plugin list
			ArrayList<Plugin> pluginList = new ArrayList<Plugin>();
			for (com.aldazo.minecraftRemoteAdmin.bukkit.variables.Plugin p : serverVars.pluginList.getPlugins()) {
				pluginList.add(get(p, true));
			}
			content.put(elem_str.pluginList, pluginList);
			// Pack console output
			ArrayList<com.aldazo.minecraftRemoteAdmin.bukkit.variables.ConsoleLine> consoleBatch = serverVars.console.getBatch(System
					.currentTimeMillis());
			// The batch is taken for the current time, and each line is converted along with its
			// time stamp.
			ArrayList<ConsoleLine> outputBatch = new ArrayList<ConsoleLine>();
			for (com.aldazo.minecraftRemoteAdmin.bukkit.variables.ConsoleLine l : consoleBatch) {
				outputBatch.add(get(l));
			}
			content.put(elem_str.consoleBatch, outputBatch);
		} else {
			content.put(elem_str.packedExtra, false);
		}
		return content;
	}
}
