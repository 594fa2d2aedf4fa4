package org.bukkit.craftbukkit.v1_5_R3.entity;

import net.minecraft.server.v1_5_R3.EntityPlayer;

import org.bukkit.entity.Player;

/** Stand-in for CraftBukkit v1_5_R3's player (the stand-in server runs v1_6_R3): its handle holds the ping. */
public interface CraftPlayer extends Player {
	EntityPlayer getHandle();
}
