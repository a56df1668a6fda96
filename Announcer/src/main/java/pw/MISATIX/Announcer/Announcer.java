/*
 * Plugin entry point that starts a repeating announcement timer, makes sure config.yml exists and
 * wires the /announce command to its executor and tab completer. onEnable reads the interval in
 * seconds from the config, converts it to ticks and schedules an AnnounceRunnable on that period.
 * It then sets the shared enabled flag, which the command's start, stop and status subcommands
 * read and toggle. Banners go to the console when the plugin is enabled and disabled. A config
 * reload only re-reads the file, so the timer keeps the interval it was scheduled with.
 */
package pw.MISATIX.Announcer;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

import pw.MISATIX.Announcer.cmds.AnnounceCommand;
import pw.MISATIX.Announcer.cmds.AnnounceTabCompletion;
import pw.MISATIX.Announcer.utils.AnnounceRunnable;

public class Announcer extends JavaPlugin {
	
	/**
	 * Shared on/off switch that is set true in onEnable and false in onDisable, and is read or
	 * flipped by AnnounceCommand's status, start and stop subcommands.
	 */
	public boolean enabled = false;
	
	public static BukkitTask announcement_task;
	
	public void onEnable(){
		// The interval is read only once, here: 30 seconds gives 600 ticks for both the first
		// delay and the period, and later config changes never reach this timer.
		AnnounceRunnable runnable = new AnnounceRunnable(this);
		// interval is configured in seconds; the scheduler counts 20 ticks per second
		runnable.runTaskTimer(this, getConfig().getLong("interval") * 20, getConfig().getLong("interval") * 20);
		enabled = true;
		createConfig();
		registerCommands();
		registerEvents();
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "|--------------------------------------------------------------|");
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "|                                                              |");
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "|            Plara Announcer v1.3 has been enabled!            |");
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "|                       Author: DEVAUTHOR                      |");
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "|   Spigot: https://announcer.example/members/devauthor/       |");
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "|                                                              |");
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "|--------------------------------------------------------------|");
	}
	
	public void onDisable(){
		announcement_task = null;
		enabled = false;
		getServer().getConsoleSender().sendMessage(">> PlaraAnnouncer repeating task has been cancelled successfully.");
		getServer().getConsoleSender().sendMessage(ChatColor.RED + "|--------------------------------------------------------------|");
		getServer().getConsoleSender().sendMessage(ChatColor.RED + "|                                                              |");
		getServer().getConsoleSender().sendMessage(ChatColor.RED + "|            Plara Announcer v1.3 has been disabled!           |");
		getServer().getConsoleSender().sendMessage(ChatColor.RED + "|                       Author: DEVAUTHOR                      |");
		getServer().getConsoleSender().sendMessage(ChatColor.RED + "|   Spigot: https://announcer.example/members/devauthor/       |");
		getServer().getConsoleSender().sendMessage(ChatColor.RED + "|                                                              |");
		getServer().getConsoleSender().sendMessage(ChatColor.RED + "|--------------------------------------------------------------|");
	}
	
	/**
	 * Re-reads config.yml from disk and leaves the scheduled timer untouched.
	 */
	public void reload(){
		this.reloadConfig();
	}
	
	public void registerCommands(){
		// The executor gets its own AnnounceRunnable instance rather than the scheduled one, so
		// the command reaches the runnable's state only through the static message_index field.
		this.getCommand("announce").setExecutor(new AnnounceCommand(this, new AnnounceRunnable(this)));
		this.getCommand("announce").setTabCompleter(new AnnounceTabCompletion());
	}
	
	public void registerEvents(){
		Bukkit.getServer().getPluginManager();
	}
	
	/**
	 * Copies the bundled default config.yml only when the data folder has none, so an edited file
	 * is kept; any exception is printed and enabling carries on.
	 */
	private void createConfig(){
		try{
			if (!getDataFolder().exists()) {
				getDataFolder().mkdirs();
			}
 			File file = new File(this.getDataFolder(), "config.yml");
 			if(!file.exists()){
 				this.getLogger().info("Config.yml not found, creating!");
 				this.saveDefaultConfig();
 			}
 			else{
 				this.getLogger().info("Config.yml found, loading!");
 			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
}
