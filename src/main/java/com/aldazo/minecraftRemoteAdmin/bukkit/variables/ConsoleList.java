/*
 * Keeps the most recent console lines up to a fixed count, dropping the oldest first. It hands out
 * copies or a batch read backwards from a point in time.
 */
package com.aldazo.minecraftRemoteAdmin.bukkit.variables;

import java.util.ArrayList;

public class ConsoleList {

	private ArrayList<ConsoleLine> consoleLines;
	private final int maxLinesInMemory;
	
	public ConsoleList(int maxLines) {
		this.maxLinesInMemory = maxLines;
		this.consoleLines = new ArrayList<>();
	}
	
	public void addLine(ConsoleLine l) {
		// Once full, each add evicts index 0, so the list stays at maxLinesInMemory and keeps the
		// newest lines.
		if (this.consoleLines.size() == maxLinesInMemory) {
			consoleLines.remove(0);
		}
		consoleLines.add(l);
	}
	
	public ArrayList<ConsoleLine> getLines() {
		return new ArrayList<ConsoleLine>(this.consoleLines);
	}
	
	public ConsoleLine getLine(int line) {
		return consoleLines.get(line);
	}
	
	public int numberOfLines() {
		return consoleLines.size();
	}
	
	/**
	 * Finds the first line whose time is at or after since, falling back to the last line if none
	 * qualifies. It then returns up to 100 lines from there backwards, newest first. For example,
	 * 250 lines with the first match at 150 returns 150 down to 51. An empty list returns an empty
	 * batch.
	 */
	public ArrayList<ConsoleLine> getBatch(long since) {
		ArrayList<ConsoleLine> l = this.getLines();
		
		int index = -1;
		
		for (int i = 0; i < l.size(); i++) {
			if (l.get(i).time >= since) {
				index = i;
				break;
			}
		}
		
		if (index == -1)
			index = l.size()-1;
		
		ArrayList<ConsoleLine> output = new ArrayList<ConsoleLine>();
		for (int i = index; i > index-100 && i>=0; i--) {
			output.add(l.get(i));
		}
		
		return output;
	}
}
