// Stand-in for the server API: a task that a plugin hands to the server's tick scheduler.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	/** First run after delay ticks (at least one), then every period ticks. */
	public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
		return Bukkit.getServer().schedule(plugin, this, delay, period);
	}
}
