package com.aldazo.minecraftRemoteAdmin.bukkit.server;

import com.aldazo.minecraftRemoteAdmin.connection.ClientInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.logging.Logger;

/**
 * Reads objects from the client on its own thread and passes each one to ClientHandler by its
 * type, until stopped or until the stream fails.
 */
public class DataReceiver implements Runnable {
	private static final String connectionLost = "Connection to a remote client lost.";
	private ClientHandler parent;
	private ObjectInputStream input;
	private boolean keepReceiving = true;

	private Logger logger;

	public DataReceiver(ObjectInputStream in, SocketServer server, ClientHandler parent) {
		input = in;
		this.parent = parent;
		this.logger = server.logger;
		new Thread(this, "InputHandler").start();
	}

	@Override
	public void run() {
		try {
			while (keepReceiving) {
				Object o = input.readObject();
				// A String is run as a command, a ClientInfo replaces the login info and an
				// Integer sets a new refresh rate; any other object is read and dropped.
				if (o instanceof String) {
					parent.executeCommand((String) o);
				}
				if (o instanceof ClientInfo) {
					parent.setClientInfo((ClientInfo) o);
				}
				if (o instanceof Integer) {
					parent.setRefreshrate((Integer) o);
				}
			}
		} catch (IOException e) {
			// closeConnection stops this receiver before closing the stream, so a read that fails
			// after stop is expected and stays silent.
			if (keepReceiving) {
				logger.info(connectionLost);
				parent.closeConnection();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			parent.closeConnection();
		}
	}

	// **** Stop ****
	public void stop() {
		keepReceiving = false;
	}
}
