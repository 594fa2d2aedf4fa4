package com.aldazo.minecraftRemoteAdmin.bukkit.plugin;

import static org.junit.jupiter.api.Assertions.*;

import com.aldazo.minecraftRemoteAdmin.bukkit.server.RemoteClient;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

class RemoteTest extends ServerTest {
	@Test
	void loginIsCheckedAndRefused() throws Throwable {
		start("");
		run("mra register bob pw");
		RemoteClient in = login("laptop", 60);
		until(in, "stats: ");
		assertEquals("Login refused.", client().login("bob", "wrong", "laptop", 60));
		RemoteClient badHandshake = client();
		// A greeting other than the expected one ends the connection, so the next read fails.
		badHandshake.send("Hello");
		assertThrows(IOException.class, badHandshake::read);
		// With the wrong key the two ciphers disagree, so reading the object stream header in the
		// constructor fails.
		assertThrows(IOException.class, () -> new RemoteClient("127.0.0.1", port, "wrong key"));
	}

	@Test
	void firstPackThenRefreshesAtTheRateSent() throws Throwable {
		start(BOB + "refresh rate: 1", "join Steve 10.0.0.1 70", "world overworld 9", "enable Other 2.0");
		eventually(() -> assertEquals(9, plugin.serverVars.getChunks()));
		RemoteClient client = login("laptop", 60);
		// The first pack carries the extras: stats with the 9 chunks, Steve's ping, the player and
		// plug-in lists, and a console batch holding the enable message.
		until(client, "chunks 9, ", "\nping: Steve, ", "\nplayer in: Steve 10.0.0.1", "\nplug-in on: Other v2.0",
				"Minecraft Remote Admin enabled!");
		// Sending an integer sets this client's refresh rate, after which a fresh ping update must
		// arrive.
		client.send(1);
		until(client, "ping: Steve, average 70, current 70");
	}

	@Test
	void remoteCommandsRunAtTheConsole() throws Throwable {
		start(BOB);
		List<String> steve = join("Steve", 50);
		RemoteClient client = login("laptop", 60);
		client.send("mra admins");
		until(client, "  - §3bob");
		// In the reloaded chat format %client% becomes the account, bob, and %name% the client
		// name, laptop, while &a turns into §a.
		Files.writeString(configFile.toPath(), "port: " + port + "\nremote chat: '&a%client%@%name%: '\n" + BOB);
		run("mra reload");
		client.send("mra chat hello");
		until(client, "§abob@laptop: hello");
		// Chat from a client reaches players in the game as well as the client.
		eventually(() -> assertEquals(List.of("§abob@laptop: hello"), steve));
		// After mra disconnect from this client, its next command is still answered.
		client.send("mra disconnect");
		client.send("mra admins");
		until(client, "List of admins:");
	}

	@Test
	void clientsListedWithTheirNames() throws Throwable {
		start(BOB);
		login("laptop", 60);
		// ClientInfo sent after login renames the phone client to tablet and sets its environment.
		login("phone", 60).send(new com.aldazo.minecraftRemoteAdmin.connection.ClientInfo("tablet", "Android Device"));
		eventually(() -> assertTrue(run("mra clients").endsWith("admins:\n  - §3laptop§f, Accountname: §9bob§f, Enviroment: §9Desktop PC\n"
				+ "  - §3tablet§f, Accountname: §9bob§f, Enviroment: §9Android Device")));
	}

	@Test
	void disconnectClosesEveryClient() throws Throwable {
		start(BOB);
		RemoteClient one = login("laptop", 60), two = login("phone", 60);
		// Waiting until both clients are registered keeps disconnect from missing the second.
		eventually(() -> assertEquals(2, plugin.socketServer.getClientList().size()));
		assertTrue(run("mra disconnect").contains("All clients disconnected!"));
		for (RemoteClient client : new RemoteClient[] { one, two })
			assertThrows(IOException.class, () -> until(client, "never"));
	}

	@Test
	void maxClientsLetsClientsInAgainOnceOthersLeave() throws Throwable {
		start(BOB + "max clients: 1");
		RemoteClient first = login("laptop", 60);
		RemoteClient second = client();
		// With max clients 1 the second connection is told the server is full.
		assertEquals("The server is full.", second.login("bob", "pw", "phone", 60));
		second.close();
		first.close();
		// Once the first client leaves its slot is freed, so a new login succeeds.
		eventually(() -> assertTrue(plugin.socketServer.getClientList().isEmpty()));
		login("phone", 60);
	}

	@Test
	void consoleLinesKeptWhileClientsComeAndGo() throws Throwable {
		start(BOB + "console lines: 10000");
		login("laptop", 60);
		AtomicBoolean logging = new AtomicBoolean(true);
		// Clients keep logging in and out on another thread while 5000 lines are logged; every
		// line must still reach the console buffer.
		Thread comeAndGo = new Thread(() -> {
			try {
				while (logging.get())
					login("phone", 60).close();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		comeAndGo.start();
		for (int i = 0; i < 5000; i++) {
			server.getLogger().info("line " + i);
			// Short pauses every ten lines let the logins interleave with the logging.
			if (i % 10 == 0)
				Thread.sleep(1);
		}
		logging.set(false);
		comeAndGo.join();
		eventually(() -> assertEquals(5000, plugin.serverVars.console.getLines().stream().filter(l -> l.line.startsWith("line ")).count()));
	}
}
