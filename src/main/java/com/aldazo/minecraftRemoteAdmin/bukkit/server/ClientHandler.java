package com.aldazo.minecraftRemoteAdmin.bukkit.server;

import com.aldazo.minecraftRemoteAdmin.connection.Admin;
import com.aldazo.minecraftRemoteAdmin.connection.ClientInfo;
import com.aldazo.minecraftRemoteAdmin.connection.ConsoleLine;
import com.aldazo.minecraftRemoteAdmin.connection.Player;
import com.aldazo.minecraftRemoteAdmin.connection.Plugin;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Logger;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

public class ClientHandler implements Runnable {
	// Constants:
	private Logger logger;
	private final static String socketNotClosed = "Could not close the clients connection.";
	private final static String badStreams = "Failed to connect with a client. (Probably the client canceled the connection)";
	private final static String badHandshake = "Could not verify incomming handshake";

	private final void streamNotClosed(String type) {
		logger.warning("Could not close the clients " + type + " stream.");
	}

	private final void userLoggedIn() {
		logger.info("A remote user logged in: " + name + ", Name: " + info.name);
	}

	// stream variables:
	private Socket clientSocket = null;
	private ObjectOutputStream output = null;
	private ObjectInputStream input = null;
	private CipherOutputStream cryptOut = null;
	private CipherInputStream cryptIn = null;
	private DataReceiver dataReceiver = null;
	private DataRefresher dataRefresher = null;
	private DataSender dataSender = null;
	private BlockingQueue<Object> queue;

	// objects:
	private boolean ready = false;
	private final boolean canConnect;
	// variables:
	private ClientInfo info;
	private String name;
	private SocketServer server;

	// *****==================== CONSTRUCTORS ========================*****

	public ClientHandler(Socket clientSocket, SocketServer server) {
		this.logger = server.logger;
		this.clientSocket = clientSocket;
		this.server = server;
		canConnect = server.canConnect();
		new Thread(this, "ClientThread").start();
	}

	// *****=================== CLIENT BINDER ========================*****

	/** Sets up communication with the client, handles client login */
	@Override
	public void run() {
		bind();
	}

	/** Sets up the connection between server and program, kicks invalid logins. */
	private void bind() {
		ServerProtocol protocol = server.protocol;
		try {
			// Create output stream and replace output stream with a secure
			// output stream.
			cryptOut = new CipherOutputStream(clientSocket.getOutputStream(), protocol.getCipher(0));
			output = new ObjectOutputStream(cryptOut);
			// Create input stream and replace it with a secure input stream
			cryptIn = new CipherInputStream(clientSocket.getInputStream(), protocol.getCipher(1));
			input = new ObjectInputStream(cryptIn);

			// Now is time to read the first handshake.
			// If not valid, close the input/output streams
			// same for close connection.
			if (!protocol.verifyHandshake(input.readObject(), output)) {
				closeConnection();
				return;
			}
			//Check if server is full, tell client
			output.writeObject(canConnect);
			if (!canConnect) {
				closeConnection();
				return;
			}
			// Now is time to verify if the user actually exists.
			// If user does not exist, close the connection.
			Admin admin = (Admin) input.readObject();
			if (!protocol.verifyUser(admin, output)) {
				closeConnection();
				return;
			}
			this.name = admin.name;
			info = (ClientInfo) input.readObject();

			// From here on out we've got a connection,
			// admin logs in and gets data
			userLoggedIn();

			int refreshrate = (Integer) input.readObject();

			// now that login is confirmed, it is time to establish server-side
			// data handlers

			queue = new LinkedBlockingQueue<Object>();
			dataSender = new DataSender(output, queue, server, this);
			dataRefresher = new DataRefresher(refreshrate, queue, server, this, true);
			dataReceiver = new DataReceiver(input, server, this);

			ready = true;
		} catch (IOException e) {
			if (canConnect)
				logger.warning(badStreams);
			closeConnection();
		} catch (ClassNotFoundException | ClassCastException e) {
			if (canConnect)
				logger.warning(badHandshake);
			closeConnection();
		}
	}

	protected void setClientInfo(ClientInfo ci) {
		info = ci;
	}

	protected void setRefreshrate(int rate) {
		dataRefresher.stop();
		dataRefresher = new DataRefresher(rate, queue, server, this, false);
	}

	/** Returns the information the user provided upon login */
	public ClientInfo info() {
		return info;
	}

	/** Returns the name of the admin currently connected to this account */
	public String name() {
		return name;
	}

	// *****======================= SENDER ===========================*****

	/** Sends a plugin to the client */
	public void sendPlugin(Plugin p) {
		send(p);
	}

	/** Sends a player update to the client */
	public void sendPlayer(Player p) {
		send(p);
	}

	/** sends a console line to the client */
	public void sendLine(ConsoleLine l) {
		send(l);
	}

	/** Puts a message in the sendqueue */
	private void send(Object o) {
		if (ready)
			new QueuePacker(o, queue);
	}

	// ******====================== EXECUTER =========================*****

	/** Executes a command, should only be used by an admin */
	protected void executeCommand(String s) {
		// Perform mra commands on the server itself
		if (s.toLowerCase().startsWith("mra chat")) {
			String message = server.adminChat;
			message = message.replace("%client%", name);
			message = message.replace("%name%", info.name);
			message += s.length() > 9 ? s.substring(9) : "";
			server.server.broadcastMessage(message);
			return;
		}
		// Do not allow disconnects
		if (s.toLowerCase().startsWith("mra disconnect")) {
			// do nothing
		} else {
			// Execute command as the console.
			server.server.dispatchCommand(server.server.getConsoleSender(), s);
		}
	}

	// *****==================== CLOSE CONNECTION ======================*****

	/**
	 * Flushes and closes the streams and disconnects the client
	 */
	protected void closeConnection() {
		server.closed(this);
		if (dataSender != null)
			dataSender.stop();
		if (dataReceiver != null)
			dataReceiver.stop();
		if (dataRefresher != null)
			dataRefresher.stop();
		try {
			output.flush();
			cryptOut.flush();
		} catch (Exception e) {
		}
		// Try closing the output stream
		try {
			if (output != null)
				output.close();
		} catch (IOException e) {
			streamNotClosed("output");
		}
		// Try closing the input stream
		try {
			if (input != null)
				input.close();
		} catch (IOException e) {
			streamNotClosed("input");
		}
		// Try closing the cryptoutput stream
		try {
			if (cryptOut != null)
				cryptOut.close();
		} catch (IOException e) {
			streamNotClosed("encrypted output");
		}
		// Try closing the cryptoinput stream
		try {
			if (cryptIn != null)
				cryptIn.close();
		} catch (IOException e) {
			streamNotClosed("encrypted input");
		}
		// Try disconnecting the client
		try {
			if (clientSocket != null)
				clientSocket.close();
		} catch (IOException e) {
			logger.warning(socketNotClosed);
		}
	}
}
