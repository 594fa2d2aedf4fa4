package com.aldazo.minecraftRemoteAdmin.bukkit.server;

import java.util.concurrent.BlockingQueue;

/**
 * Adds one object to a send queue on a new thread so the caller never waits; separate calls may
 * enqueue in any order.
 */
public class QueuePacker implements Runnable {
	private final Object o;
	private BlockingQueue<Object> queue;
	public QueuePacker(Object o, BlockingQueue<Object> queue) {
		this.o = o;
		this.queue = queue;
		new Thread(this, "QueueAdd Thread").start();
	}
	@Override
	public void run() {
		try {
			queue.put(o);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
