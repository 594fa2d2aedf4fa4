/*
 * Holds the player list, forwards ping runs to a PingRunner and removes players on a delay.
 * removePlayer queues a name and schedules this object as a one-off synchronous task. When the
 * scheduler runs it, run drops every player whose name was queued and then clears the queue.
 */
package com.aldazo.minecraftRemoteAdmin.bukkit.variables;

import java.util.ArrayList;

public class Playerlist implements Runnable {

	public final int max_players;
	
	private ArrayList<Player> playerList;
	
	private PingRunner runner;
	
	private ArrayList<String> removePlayer = new ArrayList<String>();
	
	public Playerlist(org.bukkit.plugin.Plugin p, int maxPlayers) {
		this.max_players = maxPlayers;
		this.playerList = new ArrayList<Player>();
		runner = new PingRunner(p);
	}
	
	public ArrayList<Player> getPlayerlist() {
		return new ArrayList<Player>(playerList);
	}
	
	/**
	 * Returns {average, last} for the first player with that name, or {-1, -1} if there is none.
	 */
	public int[] getPings(String name) {
		for (Player p : this.playerList) {
			if (p.username.equals(name)) {
				return new int[]{p.getAvgPing(), p.getLastPing()};
			}
		}
		return new int[]{-1, -1};
	}
	
	protected void runPings(org.bukkit.plugin.Plugin plugin) {
		runner.runPings(playerList);
	}
	
	protected void addPlayer(Player p) {
		playerList.add(p);
	}
	
	protected void removePlayer(String playerName, org.bukkit.plugin.Plugin plugin) {
		this.removePlayer.add(playerName);
		// Every call schedules a task. A later task that finds the queue already cleared does
		// nothing.
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, this);
	}
	
	private void removingPlayer() {
		// Iterates a copy so that removing from playerList doesn't disturb the loop. Every entry
		// with a queued name is removed.
		ArrayList<Player> clonedList = getPlayerlist();
		
		for (Player p : clonedList) {
			if (removePlayer.contains(p.username))
				playerList.remove(p);
		}
		
		removePlayer.clear();
	}

	@Override
	public void run() {
		if (!removePlayer.isEmpty()) {
			removingPlayer();
		}
	}
}
