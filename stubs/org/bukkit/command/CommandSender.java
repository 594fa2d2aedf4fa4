package org.bukkit.command;

/** Stand-in for the host's API: whoever sends a command and reads the answer. */
public interface CommandSender {
	void sendMessage(String message);

	default void sendMessage(String[] messages) {
		for (String message : messages)
			sendMessage(message);
	}
}
