package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutionException;

import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_6_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The host example, a stand-in for the game server program: it starts the stand-in server in the
 * current directory, loads and enables the plug-in that plugin.yml names, and runs each line of
 * standard input on the main thread (see README): join NAME ADDRESS PING, ping NAME PING, quit NAME,
 * as NAME COMMAND..., world NAME CHUNKS, enable NAME VERSION, disable NAME, stop; anything else is a
 * console command. At stop or the end of input every plug-in is disabled and the server exits.
 */
public class Host {
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.getScheduler().runAndWait(server::loadPlugin);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				if (!line.isBlank())
					command(server, line.trim());
			} catch (ExecutionException e) {
				System.out.println("Could not run \"" + line + "\": " + e.getCause());
			}
		}
		command(server, "stop");
		System.exit(0);
	}

	private static Player player(Server server, String name) {
		Player player = server.getPlayerExact(name);
		if (player == null)
			throw new IllegalArgumentException("no player " + name + " online");
		return player;
	}

	/** Runs one line, as typed at the console, on the main thread and waits for it. */
	public static void command(Server server, String line) throws Exception {
		String[] w = line.split(" +");
		PluginManager plugins = server.getPluginManager();
		server.getScheduler().runAndWait(() -> {
			switch (w[0]) {
			case "join":
				server.join(new CraftPlayer(w[1], new InetSocketAddress(InetAddress.getByName(w[2]), 0), Integer.parseInt(w[3])));
				break;
			case "ping":
				((CraftPlayer) player(server, w[1])).getHandle().ping = Integer.parseInt(w[2]);
				break;
			case "quit":
				server.quit(player(server, w[1]));
				break;
			case "as":
				server.dispatchCommand(player(server, w[1]), line.split(" +", 3)[2]);
				break;
			case "world":
				server.getWorld(w[1]).setLoadedChunks(Integer.parseInt(w[2]));
				break;
			case "enable":
				JavaPlugin other = new JavaPlugin() {
				};
				other.init(server, new PluginDescriptionFile(w[1], w[2]));
				plugins.enablePlugin(other);
				break;
			case "disable":
				plugins.disablePlugin(plugins.getPlugin(w[1]));
				break;
			case "stop":
				for (Plugin p : plugins.getPlugins())
					plugins.disablePlugin(p);
				break;
			default:
				server.dispatchCommand(server.getConsoleSender(), line);
			}
			return null;
		});
	}
}
