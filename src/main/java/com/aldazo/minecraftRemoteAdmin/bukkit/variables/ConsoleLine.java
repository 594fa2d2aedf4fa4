/*
 * Holds one immutable console line with its type code, text and timestamp. The type codes are 800
 * for normal, 900 for warning and 1000 for severe.
 */
package com.aldazo.minecraftRemoteAdmin.bukkit.variables;

public class ConsoleLine {

	public final static int NORMAL_LINE = 800, WARNING_LINE = 900, SERVERE_LINE = 1000;
	
	public final int lineType;
	public final String line;
	public final long time;
	
	public ConsoleLine(int lineType, String line, long time) {
		this.lineType = lineType;
		this.line = line;
		this.time = time;
	}
	
}
