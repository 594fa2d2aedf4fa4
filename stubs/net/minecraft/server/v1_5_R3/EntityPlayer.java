package net.minecraft.server.v1_5_R3;

/** Stand-in for the game server's player of build v1_5_R3: its ping in milliseconds. */
public class EntityPlayer {
	public int ping;
}
