/*
 * Serializable console output line carrying its text, a time string and a severity code in
 * lineType.
 */
package com.aldazo.minecraftRemoteAdmin.connection;

import java.io.Serializable;

public class ConsoleLine implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Severity codes rise with severity, 800, 900, 1000; the constructor stores any int without
	 * checking it against these.
	 */
	public static final int NORMAL_LINE = 800;
	public static final int WARNING_LINE = 900;
	public static final int SERVERE_LINE = 1000;
	
	public final int lineType;
	public final String line;
	public final String time;
	
	public ConsoleLine(int lineType, String line, String time) {
		this.lineType = lineType;
		this.line = line;
		this.time = time;
	}
}
