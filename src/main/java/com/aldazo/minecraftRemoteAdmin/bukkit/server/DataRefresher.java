package com.aldazo.minecraftRemoteAdmin.bukkit.server;

import com.aldazo.minecraftRemoteAdmin.bukkit.variables.ServerVariables;

import java.util.concurrent.BlockingQueue;

/**
 * Periodically packs server data into the client's send queue on its own thread, and DataSender
 * drains that queue; ClientHandler replaces this refresher when the client sends a new refresh
 * rate.
 */
public class DataRefresher implements Runnable {

	// Global Variables
	private ClientHandler parent;
	private ServerVariables serverVars;
	private boolean keepSending = true;
	private int refreshRate;
	private BlockingQueue<Object> queue;
	/**
	 * True only for the first refresher of a connection, so a full pack with lists and console
	 * output is queued once at start; replacements send only light packs.
	 */
	private boolean initial;

	//****************************** Construction *******************************

	public DataRefresher(int refreshrate, BlockingQueue<Object> queue, SocketServer server, ClientHandler parent, boolean initial) {
		this.parent = parent;
		this.refreshRate = refreshrate;
		this.serverVars = server.serverVars;
		this.queue = queue;
		this.initial = initial;
		new Thread(this, "DataRefresherThread").start();
	}

	//******************************* Management ********************************

	/** Stops the refresh loop. */
	public void stop() {
		keepSending = false;
	}




	//******************************** Runnable *********************************

	@Override
	public void run() {
		if(initial) sendData(true);
		try {
			while (keepSending) {
				// The rate is in seconds, e.g. 5 sleeps 5000 ms; the flag is checked after waking,
				// so one more light pack can be queued after stop.
				Thread.sleep(refreshRate * 1000);
				sendData(false);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			parent.closeConnection();
		}
	}

	//******************************** Refreshing *******************************

	/** Packs the server data and puts it in the send queue */
	private void sendData(boolean packExtra) {
		try {
			queue.put(DataPacker.packData(serverVars, packExtra));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
