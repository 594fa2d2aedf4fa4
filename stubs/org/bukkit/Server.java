package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the host's API (Bukkit's Server, as CraftBukkit runs it): a plain server with
 * players, worlds and plug-ins, the plug-ins' commands, one logger that prints to the console, and
 * a main thread. Its folder holds plugins/.
 */
public class Server {
	private final File folder;
	private final Logger logger = Logger.getAnonymousLogger();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager(this);
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final List<Player> players = new CopyOnWriteArrayList<>();
	/** The console: what it is sent goes into the server log. */
	private final CommandSender console = message -> getLogger().info(message);

	public Server(File folder) {
		this.folder = folder;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				System.out.println("[" + record.getLevel() + "] " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		Thread main = new Thread(scheduler, "Server thread");
		main.setDaemon(true);
		main.start();
	}

	public File getFolder() {
		return folder;
	}

	public Logger getLogger() {
		return logger;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public int getMaxPlayers() {
		return 20;
	}

	public Player[] getOnlinePlayers() {
		return players.toArray(new Player[0]);
	}

	public Player getPlayerExact(String name) {
		for (Player p : players)
			if (p.getPlayerListName().equalsIgnoreCase(name))
				return p;
		return null;
	}

	public List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}

	/** The world with that name, made if new. */
	public World getWorld(String name) {
		return worlds.computeIfAbsent(name, n -> new World());
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	/** Sends the message to every player and to the log. */
	public int broadcastMessage(String message) {
		logger.info(message);
		for (Player p : players)
			p.sendMessage(message);
		return players.size();
	}

	/** Runs a command line ("mra help") as the sender. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"help\" for help.");
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** Loads the plug-in that the plugin.yml on the class path names, with its commands, and enables it. */
	@SuppressWarnings("unchecked")
	public Plugin loadPlugin() throws Exception {
		Map<String, Object> yml;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			yml = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new PluginDescriptionFile((String) yml.get("name"), String.valueOf(yml.get("version"))));
		for (Map.Entry<String, Map<String, Object>> c : ((Map<String, Map<String, Object>>) yml.get("commands")).entrySet())
			commands.put(c.getKey(), new PluginCommand(c.getKey(), (String) c.getValue().get("usage")));
		pluginManager.enablePlugin(plugin);
		return plugin;
	}

	public void join(Player player) {
		players.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	public void quit(Player player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		players.remove(player);
	}
}
