package org.bukkit.craftbukkit.v1_6_R3.entity;

import java.net.InetSocketAddress;

import net.minecraft.server.v1_6_R3.EntityPlayer;

import org.bukkit.entity.Player;

/**
 * Stand-in for CraftBukkit v1_6_R3's player, the build the stand-in server runs: a player with a
 * name, an address and a ping. What it is sent is printed as "[to NAME] text".
 */
public class CraftPlayer implements Player {
	private final String name;
	private final InetSocketAddress address;
	private final EntityPlayer handle = new EntityPlayer();

	public CraftPlayer(String name, InetSocketAddress address, int ping) {
		this.name = name;
		this.address = address;
		handle.ping = ping;
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	public String getPlayerListName() {
		return name;
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}
}
