/*
 * Serializable server statistics snapshot with chunk, tick and max-player counts plus uptime and
 * memory as preformatted strings.
 */
package com.aldazo.minecraftRemoteAdmin.connection;

import java.io.Serializable;

public class ServerStats implements Serializable {

	/**
	 * Both ends must share this serialVersionUID of 2, or deserializing a snapshot fails.
	 */
	private static final long serialVersionUID = 2L;
	public final int chunks;
	public final int ticks;
	public final int maxplayers;
	public final String uptime;
	public final String[] memory;
	
	public ServerStats(int chunks, int ticks, int maxplayers, String uptime, String[] memory) {
		this.chunks = chunks;
		this.ticks = ticks;
		this.maxplayers = maxplayers;
		this.uptime = uptime;
		this.memory = memory;
	}
}
