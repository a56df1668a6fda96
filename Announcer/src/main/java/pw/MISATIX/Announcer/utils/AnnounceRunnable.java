package pw.MISATIX.Announcer.utils;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.scheduler.BukkitRunnable;

import pw.MISATIX.Announcer.Announcer;

/**
 * Broadcasts the configured messages one at a time,
 * moving on to the next message on each run and
 * starting over after the last one.
 */

public class AnnounceRunnable extends BukkitRunnable{
	
	/**
	 * Static: all instances share one rotation position.
	 */
	public static int message_index = 0;
	
	static Announcer an;
	
	public AnnounceRunnable(Announcer an){
		AnnounceRunnable.an = an;
	}
	
	@Override
	public void run() {
		try{
			// Returning before the index moves holds the next message until a player is online.
			if(Bukkit.getServer().getOnlinePlayers().isEmpty())
				return;
			if(!an.enabled)
				return;
			List<String> messages = an.getConfig().getStringList("messages");
			int message_count = messages.size();
			// '&' codes in prefix and message become colours.
			Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', an.getConfig().getString("prefix") + messages.get(message_index)));
			message_index++;
			if(message_index == message_count)
				message_index = 0;
		}catch(Exception e){};
	}
	
	
}
