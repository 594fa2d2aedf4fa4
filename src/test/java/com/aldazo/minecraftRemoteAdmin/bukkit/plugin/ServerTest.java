package com.aldazo.minecraftRemoteAdmin.bukkit.plugin;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldazo.minecraftRemoteAdmin.bukkit.server.RemoteClient;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Server;
import org.bukkit.craftbukkit.Host;
import org.bukkit.craftbukkit.v1_6_R3.entity.CraftPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/** Enables the plug-in on the stand-in server, in a folder of its own and on a free port. */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
abstract class ServerTest {
	static final String BOB = "admins:\n  bob: pw\n";
	@TempDir
	File folder;
	File configFile;
	Server server;
	Main plugin;
	int port;
	final List<String> log = new CopyOnWriteArrayList<>();

	/** Writes config.yml (a free port and these lines), runs the host lines, then enables the plug-in. */
	void start(String config, String... hostLines) throws Throwable {
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		configFile = new File(folder, "plugins/MinecraftRemoteAdmin/config.yml");
		configFile.getParentFile().mkdirs();
		Files.writeString(configFile.toPath(), "port: " + port + "\n" + config);
		server = new Server(folder);
		server.getLogger().addHandler(new Handler() {
			public void publish(LogRecord r) {
				log.add(r.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		for (String line : hostLines)
			run(line);
		plugin = (Main) server.getScheduler().runAndWait(server::loadPlugin);
		// The listener thread logs this line late; waiting for it keeps it out of what the tests read.
		eventually(() -> assertTrue(log.contains("Listening for clients...")));
	}

	/** Runs a line at the stand-in server's console and returns what was logged meanwhile. */
	String run(String line) throws Exception {
		log.clear();
		Host.command(server, line);
		return String.join("\n", log);
	}

	/** A player joins with that ping; what the player is sent lands in the list returned. */
	List<String> join(String name, int ping) throws Exception {
		List<String> got = new CopyOnWriteArrayList<>();
		CraftPlayer player = new CraftPlayer(name, new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), ping) {
			public void sendMessage(String message) {
				got.add(message);
			}
		};
		server.getScheduler().runAndWait(() -> {
			server.join(player);
			return null;
		});
		return got;
	}

	RemoteClient client() throws IOException {
		return new RemoteClient("127.0.0.1", port, plugin.config.getString("encryption key"));
	}

	/** A stand-in client logged in as bob (password pw), with that client name and refresh rate. */
	RemoteClient login(String name, int rate) throws Exception {
		RemoteClient client = client();
		assertNull(client.login("bob", "pw", name, rate));
		return client;
	}

	/** Reads what the client is sent until each text has come in an item, in any order. */
	static void until(RemoteClient client, String... texts) throws Exception {
		List<String> missing = new ArrayList<>(List.of(texts));
		while (!missing.isEmpty()) {
			String item = RemoteClient.describe(client.read());
			missing.removeIf(item::contains);
		}
	}

	/** Tries the check until it passes, for up to five seconds. */
	static void eventually(Executable check) throws Throwable {
		for (long end = System.currentTimeMillis() + 5000;; Thread.sleep(50)) {
			try {
				check.execute();
				return;
			} catch (Throwable e) {
				if (System.currentTimeMillis() > end)
					throw e;
			}
		}
	}

	String configText() throws Exception {
		return Files.readString(configFile.toPath());
	}

	@AfterEach
	void stop() throws Throwable {
		if (server != null)
			run("stop");
	}
}
