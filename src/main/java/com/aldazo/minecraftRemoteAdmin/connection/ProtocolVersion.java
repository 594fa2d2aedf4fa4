/*
 * Holds a single static protocol version string; the class itself is not serializable.
 */
package com.aldazo.minecraftRemoteAdmin.connection;

public class ProtocolVersion {
	public static final String P_VERSION = "v003";
}
