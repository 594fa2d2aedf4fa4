package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.bukkit.plugin.Plugin;

/** Stand-in for the host's API: the server's main thread, 20 ticks a second, running the tasks scheduled on it. */
public class BukkitScheduler implements Runnable {
	private static class Task {
		final Plugin plugin;
		final Runnable task;
		final long period;
		long next;

		Task(Plugin plugin, Runnable task, long next, long period) {
			this.plugin = plugin;
			this.task = task;
			this.next = next;
			this.period = period;
		}
	}

	private final List<Task> tasks = new ArrayList<>();
	private long tick;
	private int lastId;

	/** Runs the task once, on the next tick. */
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
		return scheduleSyncRepeatingTask(plugin, task, 0, -1);
	}

	/** Runs the task after delay ticks, then every period ticks; a period of -1 runs it once. */
	public synchronized int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(plugin, task, tick + Math.max(delay, 1), period));
		return ++lastId;
	}

	public synchronized void cancelTasks(Plugin plugin) {
		tasks.removeIf(t -> t.plugin == plugin);
	}

	/** Runs the task on the main thread and waits for its result; what it throws comes back here. */
	public <T> T runAndWait(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<>(task);
		scheduleSyncDelayedTask(null, future);
		return future.get();
	}

	@Override
	public void run() {
		while (true) {
			List<Task> due = new ArrayList<>();
			synchronized (this) {
				tick++;
				for (Iterator<Task> i = tasks.iterator(); i.hasNext();) {
					Task t = i.next();
					if (t.next <= tick) {
						due.add(t);
						if (t.period < 0)
							i.remove();
						else
							t.next = tick + Math.max(t.period, 1);
					}
				}
			}
			for (Task t : due) {
				try {
					t.task.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
