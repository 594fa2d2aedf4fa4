package com.aldazo.minecraftRemoteAdmin.bukkit.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class EventListenerTest extends ServerTest {
	@Test
	void playerListFollowsJoinAndQuit() throws Throwable {
		start("");
		run("join Steve 10.0.0.1 50");
		run("join Alex 10.0.0.2 60");
		run("quit Steve");
		eventually(() -> assertEquals("Alex 10.0.0.2", plugin.serverVars.playerList.getPlayerlist().stream()
				.map(p -> p.username + " " + p.ip_address).collect(Collectors.joining(", "))));
	}

	@Test
	void pluginListFollowsEnableAndDisable() throws Exception {
		start("");
		run("enable Other 2.0");
		run("enable Third 1.1");
		run("disable Other");
		assertEquals("MinecraftRemoteAdmin v1.0, Third v1.1", plugin.serverVars.pluginList.getPlugins().stream()
				.map(p -> p.name + " " + p.version).collect(Collectors.joining(", ")));
	}
}
