package org.bukkit.craftbukkit.v1_6_R2.entity;

import net.minecraft.server.v1_6_R2.EntityPlayer;

import org.bukkit.entity.Player;

/** Stand-in for CraftBukkit v1_6_R2's player (the stand-in server runs v1_6_R3): its handle holds the ping. */
public interface CraftPlayer extends Player {
	EntityPlayer getHandle();
}
