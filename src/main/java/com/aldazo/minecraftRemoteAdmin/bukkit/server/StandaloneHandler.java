/*
 * Declares an empty class with no fields or methods.
 */
package com.aldazo.minecraftRemoteAdmin.bukkit.server;

public class StandaloneHandler {

}
