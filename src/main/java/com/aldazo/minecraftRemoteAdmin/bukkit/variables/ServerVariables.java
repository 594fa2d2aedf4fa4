/*
 * Groups the server state reported to remote admins: players, a capped console buffer, plugins and
 * the latest stats. Most methods forward to the three lists. setBasicVars stores uptime, chunks
 * and ticks and samples JVM memory at the moment of the call.
 */
package com.aldazo.minecraftRemoteAdmin.bukkit.variables;

public class ServerVariables {

	public Playerlist playerList;
	public ConsoleList console;
	public PluginList pluginList;
	
	private int loaded_chunks;
	private int server_ticks;
	private long server_uptime;
	private long[] memory = new long[4]; //0 = max, 1 = total, 2 = free, 3 = used
	
	public ServerVariables(org.bukkit.plugin.Plugin p, int maxPlayers, int maxLines) {
		playerList = new Playerlist(p, maxPlayers);
		console = new ConsoleList(maxLines);
		pluginList = new PluginList();
	}
	
	public void setBasicVars(long uptime, int chunks, int ticks) {
		this.server_uptime = uptime;
		this.loaded_chunks = chunks;
		this.server_ticks = ticks;
		
		Runtime runtime = Runtime.getRuntime();
		memory[0] = runtime.maxMemory();
		memory[1] = runtime.totalMemory();
		memory[2] = runtime.freeMemory();
		// Reads the runtime again, so "used" can differ slightly from memory[1] minus memory[2].
		memory[3] = runtime.totalMemory() - runtime.freeMemory();
	}
	
	public void addConsoleLine(ConsoleLine l) {
		console.addLine(l);
	}
	
	public void runPings(org.bukkit.plugin.Plugin plugin) {
		playerList.runPings(plugin);
	}
	
	public void addPlayer(Player p) {
		playerList.addPlayer(p);
	}

	public void removePlayer(String playerName, org.bukkit.plugin.Plugin plugin) {
		playerList.removePlayer(playerName, plugin);
	}
	
	public void addPlugin(Plugin p) {
		pluginList.addPlugin(p);
	}
	
	public void removePlugin(Plugin p) {
		pluginList.removePlugin(p);
	}
	
	public int getChunks() {
		return this.loaded_chunks;
	}
	
	public int getTicks() {
		return this.server_ticks;
	}
	
	public long getUptime() {
		return this.server_uptime;
	}
	
	/**
	 * Returns the array itself, not a copy, so later setBasicVars calls change what a caller
	 * already holds.
	 */
	public long[] getMemory() {
		return this.memory;
	}
}
