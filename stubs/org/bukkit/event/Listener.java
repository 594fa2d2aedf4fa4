package org.bukkit.event;

/** Stand-in for the host's API: marks a class whose @EventHandler methods take events. */
public interface Listener {
}
