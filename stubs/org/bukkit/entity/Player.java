package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.command.CommandSender;

/** Stand-in for the host's API: a player online. */
public interface Player extends CommandSender {
	String getPlayerListName();

	InetSocketAddress getAddress();
}
