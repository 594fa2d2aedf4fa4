package org.bukkit.command;

/** Stand-in for the host's API: runs a plug-in's command; false shows the command's usage. */
public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
