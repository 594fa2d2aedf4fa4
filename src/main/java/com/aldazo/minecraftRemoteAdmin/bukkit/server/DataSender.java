package com.aldazo.minecraftRemoteAdmin.bukkit.server;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.SocketException;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Logger;

/**
 * Writes queued items to the client's object stream on its own thread, in the order they leave the
 * queue, and closes the connection when a write fails.
 */
public class DataSender implements Runnable {
	private static final String errorMsg = "There was a problem sending data to the remote device.";
	private boolean keepRunning = true;
	private ClientHandler parent;
	private BlockingQueue<Object> queue;
	private ObjectOutputStream output;
	private Logger logger;

	// ****** Constructor ********
	public DataSender(ObjectOutputStream output, BlockingQueue<Object> queue, SocketServer server, ClientHandler parent) {
		this.parent = parent;
		this.output = output;
		this.queue = queue;
		this.logger = server.logger;
		new Thread(this, "DataSenderThread").start();
	}

	// ********* execute **********
	@Override
	public void run() {
		while (keepRunning) {
			try {
				output.writeObject(queue.take());
				// Clears the stream's record of written objects, so a later map or list is sent in
				// full rather than as a back-reference to a copy the client already holds.
				output.reset();
			} catch (SocketException e) {
				if (keepRunning) {
					logger.warning(errorMsg);
					parent.closeConnection();
				}
			} catch (IOException e) {
				e.printStackTrace();
				parent.closeConnection();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	// ******* Stop Service *******
	public void stop() {
		keepRunning = false;
	}

}
