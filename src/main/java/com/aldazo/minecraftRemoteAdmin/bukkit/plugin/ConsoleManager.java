/*
 * Captures server log output and forwards each line to connected remote clients. It attaches
 * itself as a handler on the server logger. publish only queues the record, and a thread started
 * in the constructor takes records off the queue. That thread turns terminal colour escape
 * sequences into Bukkit colour codes, sends the line through the socket server and stores it in
 * the shared server variables. close detaches the handler and interrupts the thread, which ends
 * the loop.
 */
package com.aldazo.minecraftRemoteAdmin.bukkit.plugin;

import com.aldazo.minecraftRemoteAdmin.bukkit.server.DataPacker;
import com.aldazo.minecraftRemoteAdmin.bukkit.variables.ConsoleLine;
import com.aldazo.minecraftRemoteAdmin.bukkit.variables.ServerVariables;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class ConsoleManager extends Handler implements Runnable
{
	/**
	 * ASCII escape character that begins each terminal colour sequence.
	 */
	private static final char codeChar = 27;

	private Main plugin;
	private ServerVariables serverVars;
	/**
	 * Each pair maps the text found between ESC[ and the closing m to the code letter written
	 * after Main.colorChar.
	 */
	private String[][] replaceColors = {
		{ "0;30;22", "0" } , { "0;34;22", "1" } , { "0;32;22", "2" } , { "0;36;22", "3" } , { "0;31;22", "4" } , { "0;35;22", "5" } , { "0;33;22", "6" } , { "0;37;22", "7" } ,
		{ "0;30;1" , "8" } , { "0;34;1" , "9" } , { "0;32;1" , "a" } , { "0;36;1" , "b" } , { "0;31;1" , "c" } , { "0;35;1" , "d" } , { "0;33;1" , "e" } , { "0;37;1" , "f" } ,
		{ "21"	   , "l" } ,
		{ "4"	   , "n" } ,
		{ "3"	   , "o" } ,
		{ "9"	   , "m" }
	};
	private BlockingQueue<LogRecord> logQueue;
	private Thread thread;

	public ConsoleManager(Main plugin)
	{
		this.plugin = plugin;
		serverVars = plugin.serverVars;
		logQueue = new LinkedBlockingQueue<>();
		Logger log = plugin.getServer().getLogger();
		log.addHandler(this);
		thread = new Thread(this, "ConsoleLineThread");
		thread.start();
	}

	public void publish(LogRecord record)
	{
		// Only queues the record, so the thread doing the logging is not held up by string
		// processing or network sends.
		logQueue.add(record);
	}

	private void addLine(String text, int type, long time)
	{
		// remove unprocesable reset
		text = text.replaceAll(codeChar + "\\[m", "");
		// convert ansi to bukkit colors
		for (String[] rc : replaceColors)
			text = text.replaceAll(codeChar + "\\[" + rc[0] + "m", Main.colorChar + rc[1]);

		ConsoleLine cl = new ConsoleLine(type, text, time);
		plugin.socketServer.sendLine(DataPacker.get(cl));
		serverVars.addConsoleLine(cl);
	}

	public void run()
	{
		try
		{
			while (true)
			{
				LogRecord record = logQueue.take();
				try
				{
					// getMessage gives the raw message text, and the level is passed as its
					// numeric value, for example 800 for INFO.
					addLine(record.getMessage(), record.getLevel().intValue(), record.getMillis());
				}
				catch (RuntimeException ex)
				{
					// A failure on one record is printed, and the loop moves on to the next.
					ex.printStackTrace();
				}
			}
		}
		catch (InterruptedException ex)
		{
			plugin.logger.warning("Parsing ConsoleLines Interrupted");
		}
	}

	public void close() throws SecurityException
	{
		plugin.getServer().getLogger().removeHandler(this);
		// The interrupt makes the blocked take throw, which ends run with a warning.
		thread.interrupt();
	}
	public void flush() {}
}
