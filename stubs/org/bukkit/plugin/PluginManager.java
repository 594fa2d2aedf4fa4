package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;

/** Stand-in for the host's API: the enabled plug-ins and the event handlers they register. */
public class PluginManager {
	private record Handler(Plugin plugin, Listener listener, Method method) {
	}

	private final Server server;
	private final List<Plugin> plugins = new CopyOnWriteArrayList<>();
	private final List<Handler> handlers = new CopyOnWriteArrayList<>();

	public PluginManager(Server server) {
		this.server = server;
	}

	/**
	 * Only enabled plug-ins are held here; Bukkit also lists loaded plug-ins that are disabled.
	 */
	public Plugin[] getPlugins() {
		return plugins.toArray(new Plugin[0]);
	}

	public Plugin getPlugin(String name) {
		for (Plugin p : plugins)
			if (p.getDescription().getName().equalsIgnoreCase(name))
				return p;
		return null;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method m : listener.getClass().getMethods())
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1)
				handlers.add(new Handler(plugin, listener, m));
	}

	/** Runs every registered handler whose parameter takes this event. */
	public void callEvent(Object event) {
		// Handlers run in registration order, ignoring EventPriority, unlike Bukkit, which sorts
		// them by priority.
		for (Handler h : handlers) {
			if (h.method.getParameterTypes()[0].isInstance(event)) {
				try {
					h.method.invoke(h.listener, event);
				} catch (ReflectiveOperationException e) {
					server.getLogger().severe("Could not pass " + event.getClass().getSimpleName() + " to "
							+ h.plugin.getDescription().getName() + ": " + e.getCause());
				}
			}
		}
	}

	public void enablePlugin(Plugin plugin) {
		plugins.add(plugin);
		plugin.onEnable();
		callEvent(new PluginEnableEvent(plugin));
	}

	public void disablePlugin(Plugin plugin) {
		plugins.remove(plugin);
		plugin.onDisable();
		callEvent(new PluginDisableEvent(plugin));
		server.getScheduler().cancelTasks(plugin);
		handlers.removeIf(h -> h.plugin == plugin);
	}
}
