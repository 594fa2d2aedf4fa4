package org.bukkit.event;

/** Stand-in for the host's API: the order handlers run in; MONITOR runs last and only watches. */
public enum EventPriority {
	NORMAL, MONITOR
}
