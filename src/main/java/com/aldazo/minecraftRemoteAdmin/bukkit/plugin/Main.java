package com.aldazo.minecraftRemoteAdmin.bukkit.plugin;

import com.aldazo.minecraftRemoteAdmin.bukkit.server.SocketServer;
import com.aldazo.minecraftRemoteAdmin.bukkit.variables.AdminList;
import com.aldazo.minecraftRemoteAdmin.bukkit.variables.ServerVariables;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	// Minecraft color code character:
	public static final char colorChar = '\u00A7';

	// Constants
	private static final String STR_DEFAULT_KEY = "defaultKey";
	private static final String CFG_SERVER_KEY = "server key";
	private static final String CFG_ENCRYPTION_KEY = "encryption key";
	private static final String CFG_CONSOLE_LINES = "console lines";
	private static final String CFG_PORT = "port";
	private static final String CFG_CLIENTS = "max clients";
	private static final int key_min_characters = 10;
	private static final int key_max_extra_characters = 15;
	private static final String str_defaultKey = "Default serverkey detected, generating random key.";
	private static final String str_enabled = "Minecraft Remote Admin enabled!";
	private static final String str_disabled = "Minecraft Remote Admin disabled!";

	// Global variables
	protected Logger logger;
	protected FileConfiguration config;
	protected ServerVariables serverVars;
	protected AdminList adminList;
	protected SocketServer socketServer;
	protected ConsoleManager consoleManager;
	public final long serverLaunch = System.currentTimeMillis();

	// ================**[Bukkit Overrides]**===================

	/**
	 * Initializes all plugin variables, creates all objects and starts the
	 * server.
	 */
	@Override
	public void onEnable() {
		// initialize variables
		logger = this.getLogger();
		config = this.getConfig();
		// Obtain configuration file, copy missing values from default
		// configuration:
		getConfig().options().copyHeader(true);
		getConfig().options().copyDefaults(true);
		this.saveDefaultConfig();

		// Migrate an old server key entry:
		checkOldKey();
		// Initialize server key:
		if (config.getString(CFG_ENCRYPTION_KEY).equals(STR_DEFAULT_KEY)) {
			logger.info(str_defaultKey);
			generateRandomKey();
		}

		// Obtain server variables from server and plugin
		serverVars = new ServerVariables(this, this.getServer().getMaxPlayers(), config.getInt(CFG_CONSOLE_LINES));
		initializePlayers();
		initializePlugins();

		// Initialize the server:
		initializeServer();

		// Initialize plugin specific classes:
		consoleManager = new ConsoleManager(this);
		new CommandManager(this);
		new EventListener(this);
		new DataRefresher(this);

		// Start metrics for this plugin
		try {
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (Exception e) {
			logger.warning("There was an error sending Metrics data");
		}

		logger.info(str_enabled);
	}

	/**
	 * Called when Bukkit is disabling the plugin, cleans up the mess.
	 */
	@Override
	public void onDisable() {
		// Stop server and clean up its variables.
		shutdownServer();
		consoleManager.close();
		logger.info(str_disabled);
	}

	// ================**[Variable initialization]**===================

	/** Initiates all players currently online, on load of the plugin */
	private void initializePlayers() {
		Player[] players = this.getServer().getOnlinePlayers();
		for (Player p : players) {
			String name = p.getPlayerListName();
			String ip = p.getAddress().getAddress().toString().substring(1);
			this.serverVars.addPlayer(new com.aldazo.minecraftRemoteAdmin.bukkit.variables.Player(name, ip));
		}
	}

	/** Initiates all currently active plugins, on load of the plugin */
	private void initializePlugins() {
		Plugin[] plugins = this.getServer().getPluginManager().getPlugins();
		for (Plugin p : plugins) {
			String name = p.getDescription().getName();
			String version = p.getDescription().getVersion();
			this.serverVars.addPlugin(new com.aldazo.minecraftRemoteAdmin.bukkit.variables.Plugin(name, version));
		}
	}

	/** Reloads the list of admins from the configuration file. */
	protected void reloadAdminList() {
		adminList = new AdminList();
		Map<String, Object> admins = config.getConfigurationSection("admins").getValues(false);
		for (Map.Entry<String, Object> entry : admins.entrySet()) {
			adminList.add(entry.getKey(), (String) entry.getValue());
		}
		socketServer.setAdminList(adminList);
	}

	/** Initializes the server and its required variables. */
	private void initializeServer() {
		// Obtain server username and passhash combinations
		adminList = new AdminList();
		Map<String, Object> admins = config.getConfigurationSection("admins").getValues(false);
		for (Map.Entry<String, Object> entry : admins.entrySet()) {
			adminList.add(entry.getKey(), (String) entry.getValue());
		}
		// Initialize server thread
		socketServer = new SocketServer(logger, this.getServer(), adminList, serverVars,
				config.getString(CFG_ENCRYPTION_KEY), config.getInt(CFG_PORT), config.getInt(CFG_CLIENTS));
		// only set admin chat on initialize.
		setAdminChat();
	}

	// ================**[Update methods]**===================

	/**
	 * Replaces color codes, sets the admin chat without having to reload the
	 * entire server.
	 */
	protected void setAdminChat() {
		String adminChat = config.getString("remote chat");
		adminChat = adminChat.replace('&', colorChar);
		socketServer.setAdminChat(adminChat);
	}

	// ================**[Server Management]**===================

	/** Sets the server up for listening to connections. */
	protected void initServer() {
		// Initialize socketserver:
		if (!socketServer.isBound()) {
			socketServer.bind(config.getInt(CFG_PORT));
		}
	}

	/**
	 * Shuts down the server completely and cleans up its variables for
	 * removal.
	 */
	protected void shutdownServer() {
		// Shut down socketserver:
		if (socketServer.isBound()) {
			socketServer.unbind();
		}
	}

	// ================**[Config management]**===================

	/**
	 * Generates a new random encryption key, in case the user/admin didn't
	 * change it in the configuration file
	 */
	private void generateRandomKey() {
		Random r = new SecureRandom();
		char[] c = new char[(r.nextInt(key_max_extra_characters) + key_min_characters)];
		for (int i = 0; i < c.length; i++) {
			c[i] = (char) (r.nextInt(93) + 33);
		}
		config.set(CFG_ENCRYPTION_KEY, new String(c));
		this.saveConfig();
	}

	/** Moves an old "server key" entry to "encryption key". */
	@Deprecated
	private void checkOldKey() {
		String key = config.getString(CFG_SERVER_KEY);
		if (key != null) {
			config.set(CFG_ENCRYPTION_KEY, key);
			config.set(CFG_SERVER_KEY, null);
			this.saveConfig();
		}
	}
}
