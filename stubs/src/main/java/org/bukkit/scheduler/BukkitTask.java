// Stand-in for the server API: a repeating task on the server's tick scheduler.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitTask {

	private final JavaPlugin owner;
	private final Runnable task;
	private final long period;
	private long nextTick;

	public BukkitTask(JavaPlugin owner, Runnable task, long firstTick, long period) {
		this.owner = owner;
		this.task = task;
		this.nextTick = firstTick;
		this.period = Math.max(1, period);
	}

	public JavaPlugin getOwner() {
		return owner;
	}

	/** Runs the task when the given tick is one of its own. */
	public void tick(long currentTick) {
		if (currentTick >= nextTick) {
			nextTick += period;
			task.run();
		}
	}
}
