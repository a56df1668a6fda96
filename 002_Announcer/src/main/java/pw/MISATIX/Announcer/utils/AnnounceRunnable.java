/*
 * Scheduled task that broadcasts the configured messages in order, one per run, skipping runs
 * while nobody is online or the plugin's enabled flag is off.
 */
package pw.MISATIX.Announcer.utils;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.scheduler.BukkitRunnable;

import pw.MISATIX.Announcer.Announcer;

public class AnnounceRunnable extends BukkitRunnable {

	public static int message_index = 0;

	Announcer an;

	public AnnounceRunnable(Announcer  an) {
		this.an = an;
	}

	@Override
	public void run() {
		try {
			if (Bukkit.getServer().getOnlinePlayers().isEmpty()) {
				return;
			}

			if (!an.enabled) {
				return;
			}

			List<String> messages = an.getConfig().getStringList("messages");

			int message_count = messages.size();

			Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', an.getConfig().getString("prefix") + messages.get(message_index)));

			message_index++;

			// Wraps to 0 after the last entry; with 3 messages the index goes 0, 1, 2, 0.
			if (message_index == message_count) {
				message_index = 0;
			}
		} catch (Exception  e) {
			return;
		}
	}

}
