package org.bukkit;

/** Stand-in for the host's API: a loaded chunk of a world. */
public class Chunk {
}
