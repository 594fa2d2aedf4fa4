/*
 * Handles the three chat commands this plugin owns. The constructor binds itself as their
 * executor, and onCommand stores the sender, command and arguments in fields before it dispatches.
 * calladmin only answers with a not-implemented notice, and myping reports the caller's own
 * average and current ping. mra routes its first argument through switcher to one handler per
 * subcommand. The handlers read the stored fields instead of taking parameters, so each onCommand
 * call overwrites the state they see. Account changes are written to the plugin config under the
 * admins section, saved, and then the admin list is rebuilt from it.
 */
package com.aldazo.minecraftRemoteAdmin.bukkit.plugin;

import com.aldazo.minecraftRemoteAdmin.bukkit.server.ClientHandler;
import com.aldazo.minecraftRemoteAdmin.connection.Admin;
import com.aldazo.minecraftRemoteAdmin.connection.ClientInfo;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandManager implements CommandExecutor
{
	/**
	 * Short aliases for Bukkit chat colours, used to build every message below; a few names differ
	 * from the enum, for example Orange is GOLD and LightBlue is AQUA.
	 */
	public static final ChatColor
		Black =			ChatColor.BLACK,
		DarkBlue =		ChatColor.DARK_BLUE,		DarkGreen =		ChatColor.DARK_GREEN,		DarkAqua =	ChatColor.DARK_AQUA,
		DarkRed =		ChatColor.DARK_RED,			DarkPurple =	ChatColor.DARK_PURPLE,		Orange =	ChatColor.GOLD,
		Gray =			ChatColor.GRAY,				DarkGray =		ChatColor.DARK_GRAY,
		Blue =			ChatColor.BLUE,				LightGreen =	ChatColor.GREEN,			LightBlue =	ChatColor.AQUA,
		LightRed =		ChatColor.RED,				Pink =			ChatColor.LIGHT_PURPLE,		LightYellow =	ChatColor.YELLOW,
		White =			ChatColor.WHITE,			Magic =			ChatColor.MAGIC,			Bold =		ChatColor.BOLD,
		Underline =		ChatColor.UNDERLINE,		Italic =		ChatColor.ITALIC,			StrikeThrough =	ChatColor.STRIKETHROUGH;
	/**
	 * Subcommand names for /mra; they are compile-time constant strings, which is what allows
	 * switcher to use them as case labels.
	 */
	private static final class cmd
	{
		private static final String
			help = "help",			pinglist = "pings",			adminlist = "admins",		clientlist = "clients",
			register = "register",	changepw = "changepw",		delete = "delete",
			disconnect = "disconnect",
			boot = "boot",			shutdown = "shutdown",
			reload = "reload";
	}
	/**
	 * Command names as declared to Bukkit; the constructor looks each one up, and onCommand
	 * compares against them ignoring case.
	 */
	public static final String
		CMD_MRA = "mra", CMD_ADMIN = "calladmin", CMD_PING = "myping";
	/**
	 * Prebuilt replies, each starting with its colour code; the help lines are assembled from the
	 * cmd names, so the help text uses the same words the switch matches.
	 */
	private static final class msg
	{
		private static final String
			mra =				LightRed + " [Minecraft Remote Admin]",
			pingList =			White + "  List of player pings:",
			adminList =			White + "  List of admins:",
			clientList =		White + "  List of connected admins:",
			userNotFound =		DarkRed + "  User not found!",
			userExists =		DarkRed + "  User already exists!",
			userAdded =			LightGreen + "  User added succesfully!",
			passwordChanged =	LightGreen + "  Password changed succesfully!",
			userDeleted =		LightGreen + "  User deleted succesfully!",
			disconnectedAll =	LightGreen + "  All clients disconnected!",
			serverIsBound =		DarkRed + "  The internal server is already up and running!",
			serverNotBound =	DarkRed + "  The internal server is not currently running!",
			configReloaded =	LightGreen + "  Configuration reloaded succesfully!",
			portWarning =		Blue + "  (Port will be changed when plugin or internal server is reloaded)",
			notImplemented =	Gray + "This command has not been implemented yet.",
			playersOnly =		LightRed + "Only players can do that.",
			helpMessages[] =	{
									DarkGreen + "  - /mra " + cmd.help + White + ": show this help dialog",
									DarkGreen + "  - /mra " + cmd.pinglist + White + ": shows a list with the ping of every player",
									DarkGreen + "  - /mra " + cmd.adminlist + White + ": shows a list of all admin accounts",
									DarkGreen + "  - /mra " + cmd.clientlist + White + ": shows a list of all connected clients",
									DarkGreen + "  - /mra " + cmd.register + " <name> <password>" + White + ": register a new remote admin account",
									DarkGreen + "  - /mra " + cmd.changepw + " <name> <newpassword>" + White + ": change the password of an account",
									DarkGreen + "  - /mra " + cmd.delete + " <name>" + White + ": delete an existing account",
									DarkGreen + "  - /mra " + cmd.disconnect + White + ": Disconnects all connected remote admins",
									DarkGreen + "  - /mra " + cmd.boot + White + ": Loads the internal server",
									DarkGreen + "  - /mra " + cmd.shutdown + White + ": Shuts down the internal server",
									DarkGreen + "  - /mra " + cmd.reload + White + ": reload the config from file"
								};
	}

	/**
	 * Per-invocation state written by onCommand and read by the private handlers; player is null
	 * when the sender is not a player, such as the console.
	 */
	private Main plugin;
	private CommandSender sender;
	private Command command;
	private String args[];
	private Player player;

	/**
	 * All three names must be declared in the plugin descriptor, because getCommand returns null
	 * for an unknown name and the setExecutor call would then throw.
	 */
	public CommandManager(Main plugin)
	{
		this.plugin = plugin;
		plugin.getCommand(CMD_MRA).setExecutor(this);
		plugin.getCommand(CMD_ADMIN).setExecutor(this);
		plugin.getCommand(CMD_PING).setExecutor(this);
	}

	public boolean onCommand(CommandSender sender, Command bukkitCommand, String label, String[] args)
	{
		this.sender = sender;
		command = bukkitCommand;
		this.args = args;
		if (sender instanceof Player)
			player = (Player) sender;
		else
			player = null;

		// calladmin and myping take no subcommand, so they are answered before the argument check
		// below; only mra reaches switcher.
		if (command.getName().equalsIgnoreCase(CMD_ADMIN))
		{
			sender.sendMessage(msg.notImplemented);
			return true;
		}
		else if (command.getName().equalsIgnoreCase(CMD_PING))
		{
			if (player == null)
			{
				sender.sendMessage(msg.playersOnly);
				return true;
			}
			// Index 0 is shown as the average and index 1 as the current ping, each coloured by
			// pingColor.
			int ping[] = plugin.serverVars.playerList.getPings(player.getPlayerListName());
			sender.sendMessage("Your average ping: " + pingColor(ping[0]) + ping[0]);
			sender.sendMessage("Your current ping: " + pingColor(ping[1]) + ping[1]);
			return true;
		}

		// A bare /mra returns false, which makes Bukkit print the command's usage text.
		if (args.length < 1)
			return false;

		return switcher();
	}

	/**
	 * Thresholds are exclusive upper bounds: 99 gives dark green, 100 through 399 blue, 400
	 * through 599 orange, and 600 or more dark red.
	 */
	private ChatColor pingColor(int ping)
	{
		if (ping < 100)
			return DarkGreen;
		if (ping < 400)
			return Blue;
		if (ping < 600)
			return Orange;
		return DarkRed;
	}

	private boolean switcher()
	{
		// The header is sent before matching, so an unknown subcommand still shows it before the
		// false result triggers the usage text.
		sender.sendMessage(msg.mra);
		// Lowercasing in place lets /mra HELP match the lowercase case labels; it changes the
		// caller's array.
		args[0] = args[0].toLowerCase();

		switch (args[0])
		{
			case cmd.help:
				return displayHelp();
			case cmd.pinglist:
				return displayPingList();
			case cmd.adminlist:
				return displayAdminList();
			case cmd.clientlist:
				return displayClientList();
			case cmd.register:
				return registerAdmin();
			case cmd.changepw:
				return changePassword();
			case cmd.delete:
				return deleteAdmin();
			case cmd.disconnect:
				return disconnect();
			case cmd.boot:
				return bootServer();
			case cmd.shutdown:
				return shutdownServer();
			case cmd.reload:
				return reloadConfig();
			default:
				break;
		}
		return false;
	}

	private boolean displayHelp()
	{
		// The String[] overload sends each help line as its own message.
		sender.sendMessage(msg.helpMessages);
		return true;
	}

	private boolean displayPingList()
	{
		sender.sendMessage(msg.pingList);
		// Fully qualified because org.bukkit.entity.Player is already imported for the sender
		// check in onCommand.
		for (com.aldazo.minecraftRemoteAdmin.bukkit.variables.Player info : plugin.serverVars.playerList.getPlayerlist())
		{
			int	ping = info.getLastPing(),
				aping = info.getAvgPing();
			sender.sendMessage("  - " + DarkAqua + info.username + White + ", Average ping: " + pingColor(aping) + aping + White + ", Ping: " + pingColor(ping) + ping);
		}
		return true;
	}

	private boolean displayAdminList()
	{
		sender.sendMessage(msg.adminList);
		for (Admin admin : plugin.adminList.getList())
			sender.sendMessage("  - " + DarkAqua + admin.name);
		return true;
	}

	private boolean displayClientList()
	{
		sender.sendMessage(msg.clientList);
		for (ClientHandler ch : plugin.socketServer.getClientList())
		{
			ClientInfo ci = ch.info();
			// ci.name comes from the client's info, while ch.name() is shown as the account name
			// the client is using.
			sender.sendMessage("  - " + DarkAqua + ci.name + White + ", Accountname: " + Blue + ch.name() + White + ", Enviroment: " + Blue + ci.ClientType);
		}
		return true;
	}

	/**
	 * Needs exactly three arguments (register, name, password); any other count returns false so
	 * usage is shown. A non-null string at admins.<name> means the account exists, and nothing is
	 * written.
	 */
	private boolean registerAdmin()
	{
		if (args.length == 3)
		{
			String password = plugin.config.getString("admins." + args[1]);
			if (password == null)
			{
				sender.sendMessage(msg.userAdded);
				// The password is stored as given under the name key, then the config is saved to
				// disk and the admin list rebuilt from it.
				plugin.config.set("admins." + args[1], args[2]);
				plugin.saveConfig();
				plugin.reloadAdminList();
			}
			else
				sender.sendMessage(msg.userExists);
			return true;
		}
		return false;
	}

	/**
	 * Same argument rule as registerAdmin but with the opposite existence test: only an existing
	 * key is overwritten with the new password.
	 */
	private boolean changePassword()
	{
		if (args.length == 3)
		{
			String password = plugin.config.getString("admins." + args[1]);
			if (password == null)
				sender.sendMessage(msg.userNotFound);
			else
			{
				sender.sendMessage(msg.passwordChanged);
				plugin.config.set("admins." + args[1], args[2]);
				plugin.saveConfig();
				plugin.reloadAdminList();
			}
			return true;
		}
		return false;
	}

	private boolean deleteAdmin()
	{
		// Exactly two arguments: delete and the account name.
		if (args.length == 2)
		{
			String password = plugin.config.getString("admins." + args[1]);
			if (password == null)
				sender.sendMessage(msg.userNotFound);
			else
			{
				sender.sendMessage(msg.userDeleted);
				// Setting a path to null removes it from the Bukkit configuration, so the account
				// is gone once saved and the list reloaded.
				plugin.config.set("admins." + args[1], null);
				plugin.saveConfig();
				plugin.reloadAdminList();
			}
			return true;
		}
		return false;
	}

	private boolean disconnect()
	{
		// Runs with no state check; the success message is sent even if no client was connected.
		plugin.socketServer.disconnectAll();
		sender.sendMessage(msg.disconnectedAll);
		return true;
	}

	private boolean bootServer()
	{
		// isBound tells whether the socket server is listening. Asking for the state it is already
		// in only sends an error, and both branches return true so no usage text appears.
		if (!plugin.socketServer.isBound())
			plugin.initServer();
		else
			sender.sendMessage(msg.serverIsBound);
		return true;
	}

	private boolean shutdownServer()
	{
		if (plugin.socketServer.isBound())
			plugin.shutdownServer();
		else
			sender.sendMessage(msg.serverNotBound);
		return true;
	}

	private boolean reloadConfig()
	{
		sender.sendMessage(msg.configReloaded);
		sender.sendMessage(msg.portWarning);
		// Both messages go out first. config is reassigned after reloadConfig because Bukkit
		// replaces the configuration object on reload, so the old reference would keep the
		// previous values. The admin list and admin chat setting are then rebuilt from the new
		// object.
		plugin.reloadConfig();
		plugin.config = plugin.getConfig();
		plugin.reloadAdminList();
		plugin.setAdminChat();
		return true;
	}
}
