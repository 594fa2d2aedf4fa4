package com.aldazo.minecraftRemoteAdmin.bukkit.plugin;

import static org.junit.jupiter.api.Assertions.*;

import com.aldazo.minecraftRemoteAdmin.bukkit.variables.AdminList;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {
	/**
	 * Two accounts, bob with password old and amy with pw, under the admins key; the tests change,
	 * remove or add to them.
	 */
	static final String ACCOUNTS = "admins:\n  bob: old\n  amy: pw\n";

	/**
	 * True when the plug-in's admin list accepts this name and password: a throwaway AdminList
	 * turns the pair into its stored entry form, and that single entry is handed to verifyAdmin.
	 */
	boolean login(String name, String password) {
		AdminList hashed = new AdminList();
		hashed.add(name, password);
		return plugin.adminList.verifyAdmin(hashed.getList().get(0));
	}

	@Test
	void helpAndUsage() throws Throwable {
		start("");
		String help = run("mra HELP");
		// Sub-command names are matched regardless of case, so HELP gives the help dialog.
		assertTrue(help.startsWith("§c [Minecraft Remote Admin]\n§2  - /mra help§f: show this help dialog"), help);
		// The dialog is the title line plus eleven more lines.
		assertEquals(12, help.split("\n").length);
		// With no sub-command only the usage line is logged; an unknown sub-command logs something
		// first and ends with that usage.
		assertEquals("/mra help", run("mra"));
		assertTrue(run("mra nothing").endsWith("\n/mra help"));
	}

	@Test
	void register() throws Throwable {
		start(ACCOUNTS);
		assertTrue(run("mra register carl new").contains("User added succesfully!"));
		assertTrue(login("carl", "new"));
		// The new account is written to config.yml, not only held in memory.
		assertTrue(configText().contains("carl: new"));
		// Registering an existing name is refused and leaves that account's password as it was.
		assertTrue(run("mra register amy other").contains("User already exists!"));
		assertTrue(login("amy", "pw"));
		// A missing password makes the command fail, so the stub's usage line is logged last.
		assertTrue(run("mra register dan").endsWith("/mra help"));
	}

	@Test
	void changePassword() throws Throwable {
		start(ACCOUNTS);
		assertTrue(run("mra changepw bob new").contains("Password changed succesfully!"));
		// Only bob's password changes: the old one no longer verifies and amy is untouched.
		assertTrue(login("bob", "new") && !login("bob", "old") && login("amy", "pw"));
		assertTrue(configText().contains("bob: new"));
		// An unknown account is reported rather than created.
		assertTrue(run("mra changepw zed new").contains("User not found!"));
	}

	@Test
	void delete() throws Throwable {
		start(ACCOUNTS);
		assertTrue(run("mra delete bob").contains("User deleted succesfully!"));
		assertTrue(!login("bob", "old") && login("amy", "pw"));
		// Deletion removes the account from the saved file too.
		assertFalse(configText().contains("bob"));
		assertTrue(run("mra delete bob").contains("User not found!"));
	}

	@Test
	void admins() throws Throwable {
		start(ACCOUNTS);
		// Admins are listed in the order config.yml gives them, bob before amy.
		assertTrue(run("mra admins").endsWith("List of admins:\n  - §3bob\n  - §3amy"));
	}

	@Test
	void reloadReadsTheEditedFile() throws Throwable {
		start(ACCOUNTS);
		// Rewrites config.yml behind the plug-in's back, keeping the test's port, so reload must
		// read from disk.
		Files.writeString(configFile.toPath(), "port: " + port + "\nremote chat: '&aNew'\nadmins:\n  eve: pw\n");
		assertTrue(run("mra reload").contains("Configuration reloaded succesfully!"));
		// Reload replaces the admin list instead of merging: eve is in and bob is gone.
		assertTrue(login("eve", "pw") && !login("bob", "old"));
		assertEquals("&aNew", plugin.config.getString("remote chat"));
		run("mra register carl new");
		// A later save writes from the reloaded configuration, so eve's entry survives the
		// register call.
		assertTrue(configText().contains("eve: pw"));
	}

	@Test
	void shutdownAndBoot() throws Throwable {
		start("");
		run("mra shutdown");
		// Binding the port again proves the listener closed its socket; eventually retries because
		// the close may lag.
		eventually(() -> new ServerSocket(port).close());
		assertTrue(run("mra shutdown").contains("not currently running"));
		run("mra boot");
		// boot reopens the listener at once, so connecting right after must succeed.
		new Socket("127.0.0.1", port).close();
		assertTrue(run("mra boot").contains("already up and running"));
	}

	@Test
	void pingsInColourBands() throws Throwable {
		start("refresh rate: 1");
		List<String> steve = join("Steve", 99);
		// The pings sit on the colour band edges: below 100 gives §2, 100 to 399 §9, 400 to 599
		// §6, and 600 up §4.
		for (int ping : new int[] { 100, 399, 400, 599, 600 })
			join("P" + ping, ping);
		eventually(() -> assertTrue(run("mra pings").endsWith("List of player pings:\n"
				+ "  - §3Steve§f, Average ping: §299§f, Ping: §299\n  - §3P100§f, Average ping: §9100§f, Ping: §9100\n"
				+ "  - §3P399§f, Average ping: §9399§f, Ping: §9399\n  - §3P400§f, Average ping: §6400§f, Ping: §6400\n"
				+ "  - §3P599§f, Average ping: §6599§f, Ping: §6599\n  - §3P600§f, Average ping: §4600§f, Ping: §4600")));
		// myping answers only the player who asked, through the list join returned; from the
		// console it is refused.
		run("as Steve myping");
		assertEquals(List.of("Your average ping: §299", "Your current ping: §299"), steve);
		assertEquals("§cOnly players can do that.", run("myping"));
		run("quit P100");
		// A player who quits drops out of the ping list.
		eventually(() -> assertFalse(run("mra pings").contains("P100")));
	}

	@Test
	void callAdmin() throws Throwable {
		start("");
		assertEquals("§7This command has not been implemented yet.", run("calladmin"));
	}

	@Test
	void statsSumChunksOverWorlds() throws Throwable {
		// Two worlds with 30 and 12 loaded chunks, so the chunk count is their sum, 30 + 12 = 42.
		start("refresh rate: 1", "world overworld 30", "world nether 12");
		eventually(() -> {
			assertEquals(42, plugin.serverVars.getChunks());
			// Only lower bounds are checked for ticks and memory, whose values depend on timing
			// and the JVM.
			assertTrue(plugin.serverVars.getTicks() >= 10 && plugin.serverVars.getMemory()[0] > 0);
		});
	}

	@Test
	void consoleKeepsTheLastLinesWithColourCodes() throws Throwable {
		start("console lines: 2");
		// ANSI escapes become colour codes: red becomes §c, gray §7, underline §n; the blink
		// escape has no mapping and stays, and the trailing reset is dropped.
		server.getLogger().info("\u001b[0;31;1mred\u001b[0;37;22m gray\u001b[4m under\u001b[5m blink\u001b[m");
		// A record with a null message takes no console slot: with two kept, the ANSI line and the
		// warning remain.
		server.getLogger().info((String) null);
		server.getLogger().warning("last");
		eventually(() -> {
			assertEquals(2, plugin.serverVars.console.numberOfLines());
			assertEquals("§cred§7 gray§n under\u001b[5m blink", plugin.serverVars.console.getLine(0).line);
			// lineType holds the java.util.logging level value, and WARNING is 900.
			assertEquals(900, plugin.serverVars.console.getLine(1).lineType);
		});
	}
}
