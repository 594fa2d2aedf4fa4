/*
 * Accepts remote-admin TCP connections on a dedicated listener thread and keeps one ClientHandler
 * per connection. The constructors call bind at once, and run loops on accept until unbind clears
 * listenForClients and closes the socket. Handlers live in a copy-on-write list, so the send
 * methods can iterate while connections are added or removed through closed. allowNew records
 * whether maxConnected has been reached (0 means no limit), and canConnect reports it.
 */
package com.aldazo.minecraftRemoteAdmin.bukkit.server;

import com.aldazo.minecraftRemoteAdmin.bukkit.variables.AdminList;
import com.aldazo.minecraftRemoteAdmin.bukkit.variables.ServerVariables;
import com.aldazo.minecraftRemoteAdmin.connection.ConsoleLine;
import com.aldazo.minecraftRemoteAdmin.connection.Player;
import com.aldazo.minecraftRemoteAdmin.connection.Plugin;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import org.bukkit.Server;

public class SocketServer implements Runnable {

	private static final String msgBind = "Initializing server...",
								msgServerUp = "Server is already up!",
								msgBound = "Server initialized.",
								msgListening = "Listening for clients...",
								msgServerClosed = "Server connection closed.",
								msgCantBind = "Cannot bind to Port ",
								msgConnectionProblem = "Something happened to the connection",
								msgAcceptFailed = "Failed to accept client.";
	
	public final static int defaultPort = 5747;
	
	private CopyOnWriteArrayList<ClientHandler> clientList;
	protected ServerProtocol protocol;
	protected Logger logger;
	protected String adminChat = "{Remote Admin}";
	
	protected Server server;
	protected ServerVariables serverVars;
	
	private ServerSocket serverSocket = null;
	private Thread listenerThread = null;
	/**
	 * Read by the listener thread and cleared by unbind; false ends the accept loop.
	 */
	private boolean listenForClients = true;
	private int maxConnected;
	private boolean allowNew = true;
	private boolean bound = false;
	
	public SocketServer(Logger logger, Server server, AdminList adminList, ServerVariables vars, String serverKey) {
		this(logger, server, adminList, vars, serverKey, defaultPort, 0);
	}
	
	public SocketServer(Logger logger, Server server, AdminList adminList, ServerVariables vars, String serverKey, int port) {
		this(logger, server, adminList, vars, serverKey, port, 0);
	}
	
	public SocketServer(Logger logger, Server server, AdminList adminList, ServerVariables vars, String serverKey, int port, int maxConnected) {
		this.logger = logger;
		this.server = server;
		this.serverVars = vars;
		
		protocol = new ServerProtocol(serverKey, adminList, logger);
		clientList = new CopyOnWriteArrayList<>();
		this.maxConnected = maxConnected;
		
		bind(port);
	}
	
	public void setAdminChat(String s) {
		this.adminChat = s;
	}
	
	public void bind(int port) {
		logger.info(msgBind);
		
		// A second bind while listening only logs a message; the existing socket and thread are
		// kept.
		if (bound) {
			logger.info(msgServerUp);
		} else {
			// Set before the attempt and reset on failure, so a failed bind can be retried with
			// another port.
			bound = true;
			try {
				serverSocket = new ServerSocket(port);
				
				listenerThread = new Thread(this,"ClientListenerThread");
				listenForClients = true;
				
				listenerThread.start();
				
				logger.info(msgBound);
			} catch (IOException e) {
				logger.severe(msgCantBind + port);
				bound = false;
			}
		}
	}
	
	@Override
	public void run() {		
		logger.info(msgListening);
		
		while(listenForClients) {
			
			try {
				Socket clientSocket = serverSocket.accept();
				// The handler is added before the limit is checked, so the connection that reaches
				// the limit is still kept. With maxConnected 2, the second accept makes the size 2
				// and sets allowNew to false.
				clientList.add(new ClientHandler(clientSocket, this));
			
				if (clientList.size() >= maxConnected && maxConnected != 0) {
					allowNew = false;
				} else {
					allowNew = true;
				}
				
			} catch (IOException e) {
				// unbind closes the socket, which makes accept throw. listenForClients is already
				// false by then, so that shutdown is not logged as a problem.
				if (listenForClients)
					logger.warning(msgConnectionProblem);
			} catch (SecurityException e) {
				logger.info(msgAcceptFailed);
			}
		}
		
	}
	
	public boolean canConnect() {
		return allowNew;
	}
	
	public void setAdminList(AdminList a) {
		protocol.setAdminList(a);
	}
	
	public ArrayList<ClientHandler> getClientList() {
		// Returns a copy, so callers can't alter the live handler list.
		return new ArrayList<ClientHandler>(this.clientList);
	}
	
	public void sendPlugin(Plugin p) {
		for (ClientHandler c : clientList) {
			c.sendPlugin(p);
		}
	}
	
	public void sendPlayer(Player p) {
		for (ClientHandler c : clientList) {
			c.sendPlayer(p);
		}
	}
	
	public void sendLine(ConsoleLine l) {
		for (ClientHandler c : clientList) {
			c.sendLine(l);
		}
	}
	
	protected void closed(ClientHandler ch) {
		clientList.remove(ch);
		// Recomputed on every removal. With maxConnected 2 and one handler left, 1 < 2 gives true;
		// with 0 it is always true.
		allowNew = maxConnected == 0 || clientList.size() < maxConnected;
	}
	
	public void disconnectAll() {
		// Closes handlers from a snapshot, so removals from clientList during the loop don't
		// change which handlers get closed.
		for (ClientHandler ch : new ArrayList<ClientHandler>(clientList)) {
			ch.closeConnection();
		}
	}
	
	public void unbind() {
		// Cleared before the socket is closed so that run's loop exits after its accept fails.
		listenForClients = false;
		disconnectAll();
		
		try {
			serverSocket.close();
			bound = false;
			logger.info(msgServerClosed);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isBound() {
		return bound;
	}

}
