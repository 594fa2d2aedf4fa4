package com.aldazo.minecraftRemoteAdmin.bukkit.plugin;

import static org.junit.jupiter.api.Assertions.*;

import com.aldazo.minecraftRemoteAdmin.bukkit.server.RemoteClient;

import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class EventListenerTest extends ServerTest {
	@Test
	void playerListFollowsJoinAndQuit() throws Throwable {
		start(BOB);
		RemoteClient client = login("laptop", 60);
		run("join Steve 10.0.0.1 50");
		run("join Alex 10.0.0.2 60");
		run("join Herobrine 10.0.0.3 70");
		server.getScheduler().runAndWait(() -> {
			server.quit(server.getPlayerExact("Steve"));
			server.quit(server.getPlayerExact("Herobrine"));
			return null;
		});
		until(client, "player in: Steve 10.0.0.1", "player in: Alex 10.0.0.2", "player out: Steve", "player out: Herobrine");
		// Of three joins and two quits only Alex remains.
		eventually(() -> assertEquals("Alex 10.0.0.2", plugin.serverVars.playerList.getPlayerlist().stream()
				.map(p -> p.username + " " + p.ip_address).collect(Collectors.joining(", "))));
	}

	@Test
	void pluginListFollowsEnableAndDisable() throws Throwable {
		start(BOB);
		RemoteClient client = login("laptop", 60);
		run("enable Other 2.0");
		run("enable Third 1.1");
		run("disable Other");
		until(client, "plug-in on: Other v2.0", "plug-in on: Third v1.1", "plug-in off: Other v2.0");
		// The plug-in's own entry stays, while Other is removed once disabled.
		assertEquals("MinecraftRemoteAdmin v1.0, Third v1.1", plugin.serverVars.pluginList.getPlugins().stream()
				.map(p -> p.name + " " + p.version).collect(Collectors.joining(", ")));
	}
}
