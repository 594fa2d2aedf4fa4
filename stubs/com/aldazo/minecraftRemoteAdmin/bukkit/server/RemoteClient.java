package com.aldazo.minecraftRemoteAdmin.bukkit.server;

import com.aldazo.minecraftRemoteAdmin.connection.Admin;
import com.aldazo.minecraftRemoteAdmin.connection.ClientInfo;
import com.aldazo.minecraftRemoteAdmin.connection.ConsoleLine;
import com.aldazo.minecraftRemoteAdmin.connection.Player;
import com.aldazo.minecraftRemoteAdmin.connection.PlayerUpdate;
import com.aldazo.minecraftRemoteAdmin.connection.Plugin;
import com.aldazo.minecraftRemoteAdmin.connection.ServerStats;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

/**
 * Stand-in for the remote admin client, a separate program (a desktop or phone app) that can't be
 * had here. It speaks the protocol that ClientHandler and ServerProtocol expect, prints what
 * arrives one line an item, and sends each line of standard input as a command; ":rate N" sends a
 * new refresh rate, ":name NAME" a new client name, and the end of input closes the connection.
 * Arguments: host port key account password name rate (the key as in config.yml, the rate in seconds).
 */
public class RemoteClient {
	private final Socket socket;
	private final ObjectOutputStream out;
	private final ObjectInputStream in;

	/** Connects over AES streams keyed by the encryption key, as ServerProtocol sets them up. */
	public RemoteClient(String host, int port, String key) throws IOException {
		ServerProtocol protocol = new ServerProtocol(key, null, null);
		socket = new Socket(host, port);
		out = new ObjectOutputStream(new CipherOutputStream(socket.getOutputStream(), protocol.getCipher(ServerProtocol.ENCODER)));
		in = new ObjectInputStream(new CipherInputStream(socket.getInputStream(), protocol.getCipher(ServerProtocol.DECODER)));
	}

	/** Logs in: null once in, else why not. */
	public String login(String account, String password, String name, int rate) throws Exception {
		send("Remote Client Reporting");
		try {
			in.readObject();
			if (!(Boolean) in.readObject())
				return "The server is full.";
			send(new Admin(account, MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))));
			in.readObject();
		} catch (IOException e) {
			return "Login refused.";
		}
		send(new ClientInfo(name, ClientInfo.DESKTOP));
		send(rate);
		return null;
	}

	public void send(Object o) throws IOException {
		out.writeObject(o);
	}

	public Object read() throws Exception {
		return in.readObject();
	}

	public void close() throws IOException {
		socket.close();
	}

	/** What the server sent, one readable line an item. */
	@SuppressWarnings("unchecked")
	public static String describe(Object o) {
		if (o instanceof Map) {
			Map<String, Object> pack = (Map<String, Object>) o;
			ServerStats s = (ServerStats) pack.get("ServerStats");
			StringBuilder text = new StringBuilder("stats: uptime " + s.uptime + ", chunks " + s.chunks + ", ticks per second "
					+ s.ticks + ", max players " + s.maxplayers + ", memory max/total/free/used " + String.join("/", s.memory));
			for (PlayerUpdate u : (List<PlayerUpdate>) pack.get("PlayerUpdates"))
				text.append("\nping: " + u.username + ", average " + u.avgPing + ", current " + u.ping);
			if ((Boolean) pack.get("PackedExtra"))
				for (String list : new String[] { "PlayerList", "PluginList", "ConsoleBatch" })
					for (Object item : (List<Object>) pack.get(list))
						text.append("\n" + describe(item));
			return text.toString();
		}
		if (o instanceof ConsoleLine l)
			return "console: " + l.time + " " + l.line;
		if (o instanceof Player p)
			return "player " + (p.add ? "in: " + p.username + " " + p.address : "out: " + p.username);
		if (o instanceof Plugin p)
			return "plug-in " + (p.add ? "on: " : "off: ") + p.name + " " + p.version;
		return String.valueOf(o);
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 7) {
			System.out.println("Arguments: host port key account password name rate");
			System.exit(2);
		}
		RemoteClient client = new RemoteClient(args[0], Integer.parseInt(args[1]), args[2]);
		String refused = client.login(args[3], args[4], args[5], Integer.parseInt(args[6]));
		if (refused != null) {
			System.out.println(refused);
			System.exit(1);
		}
		System.out.println("Logged in.");
		Thread reader = new Thread(() -> {
			try {
				while (true)
					System.out.println(describe(client.read()));
			} catch (Exception e) {
				System.out.println("Connection closed.");
				System.exit(0);
			}
		});
		reader.setDaemon(true);
		reader.start();
		BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = stdin.readLine()) != null;) {
			if (line.startsWith(":rate "))
				client.send(Integer.parseInt(line.substring(6).trim()));
			else if (line.startsWith(":name "))
				client.send(new ClientInfo(line.substring(6), ClientInfo.DESKTOP));
			else if (!line.isBlank())
				client.send(line);
		}
		client.close();
	}
}
