/*
 * Checks what enabling and disabling the plug-in does: config.yml key migration and key setup, the
 * player and plug-in lists taken from what is already on the server, and the listening socket
 * opened and closed.
 */
package com.aldazo.minecraftRemoteAdmin.bukkit.plugin;

import static org.junit.jupiter.api.Assertions.*;

import com.aldazo.minecraftRemoteAdmin.bukkit.variables.Plugin;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

class MainTest extends ServerTest {
	@Test
	void enableMovesOldKeyListsWhatIsOnlineAndListens() throws Throwable {
		// The old server key entry is moved to encryption key and removed from the file.
		start("server key: old key", "join Steve 10.0.0.1 50", "join Alex 10.0.0.2 80", "enable Other 2.0");
		assertEquals("old key", plugin.config.getString("encryption key"));
		assertTrue(configText().contains("encryption key: old key"));
		assertFalse(configText().contains("server key"));
		// Players online before enabling are listed in join order, so Alex is second.
		assertEquals("10.0.0.2", plugin.serverVars.playerList.getPlayerlist().get(1).ip_address);
		assertEquals(2, plugin.serverVars.playerList.getPlayerlist().size());
		// Other was enabled before the plug-in itself, so it comes first.
		Plugin other = plugin.serverVars.pluginList.getPlugins().get(0);
		assertEquals("Other v2.0", other.name + " " + other.version);
		new Socket("127.0.0.1", port).close();
		assertTrue(log.contains("Minecraft Remote Admin enabled!"));
	}

	@Test
	void enableReplacesDefaultKeyWithRandomSavedKey() throws Throwable {
		start("");
		String key = plugin.config.getString("encryption key");
		// A blank config gets a random key of 10 to 24 characters in place of the default, and the
		// default refresh rate of 20 is written out.
		assertTrue(key.length() >= 10 && key.length() <= 24 && !key.equals("defaultKey"), key);
		assertTrue(configText().contains("refresh rate: 20"));
		// Reading the file afresh shows the key was saved, not only held in memory.
		assertEquals(key, new org.bukkit.configuration.file.FileConfiguration(configFile, null).getString("encryption key"));
	}

	@Test
	void disableClosesTheServer() throws Throwable {
		start("");
		assertTrue(run("stop").contains("Minecraft Remote Admin disabled!"));
		eventually(() -> new ServerSocket(port).close());
	}
}
