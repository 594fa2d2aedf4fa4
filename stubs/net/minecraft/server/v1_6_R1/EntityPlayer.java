package net.minecraft.server.v1_6_R1;

/** Stand-in for the game server's player of build v1_6_R1: its ping in milliseconds. */
public class EntityPlayer {
	public int ping;
}
