/*
 * Handles /announce: after a permission check it dispatches on the first argument, ignoring case,
 * to broadcast a message, show or toggle the announcer, or edit the prefix, message list and
 * interval in config.yml. Single-word subcommands are resolved first, and bc, add and remove typed
 * alone only print their usage. Edits are written with saveConfig and then reread. List edits and
 * stop reset AnnounceRunnable's static message_index to 0. Every path returns true.
 */
package pw.MISATIX.Announcer.cmds;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import pw.MISATIX.Announcer.Announcer;
import pw.MISATIX.Announcer.utils.AnnounceRunnable;

public class AnnounceCommand implements CommandExecutor{
	
	/**
	 * Plugin instance that supplies the config and the enabled flag.
	 */
	Announcer an;
	AnnounceRunnable ar;
	
	public AnnounceCommand(Announcer an, AnnounceRunnable ar){
		this.an = an;
		this.ar = ar;
	}
	
	/**
	 * Because every path returns true, Bukkit never falls back to printing the usage text from
	 * plugin.yml.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// Without the permission only the refusal is sent, and control skips to the final return
		// true.
		if(!sender.hasPermission("plaraannouncer.announce")){
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou do not have permission for this command."));
		}
		else{
			if(args.length == 0){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "Usage: /announce <bc;list;add;prefix;interval;remove;start;stop;status;reload>"));
				return true;
			}
			else if(args.length == 1){
				if(args[0].equalsIgnoreCase("bc")){
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "Usage: /announce bc <message>"));
					return true;
				}
				else if(args[0].equalsIgnoreCase("reload")){
					this.an.reload();
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "Successfully reloaded config."));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "&cNOTE: For interval changes to take place, the server must be reloaded."));
					return true;
				}
				else if(args[0].equalsIgnoreCase("status")){
					if(this.an.enabled == true){
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "The announcer is currently &aENABLED."));
					}
					else{
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "The announcer is currently &cDISABLED."));
					}
					return true;
				}
				else if(args[0].equalsIgnoreCase("list")){
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "The following messages are registered:"));
					// Entries are numbered from 0, the same index that remove takes, and the list
					// is fetched again on each pass.
					for(int i = 0; i < this.an.getConfig().getStringList("messages").size(); i++){
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a" + i + ": " + this.an.getConfig().getStringList("messages").get(i)));
					}
					return true;
				}
				else if(args[0].equalsIgnoreCase("add")){
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "Usage: /announce add <message>"));
					return true;
				}
				else if(args[0].equalsIgnoreCase("remove")){
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "Usage: /announce remove <index>"));
					return true;
				}
				else if(args[0].equalsIgnoreCase("stop")){
					// Stop and start only change the flag and, for stop, message_index; no task is
					// scheduled or cancelled here.
					if(this.an.enabled == true){
						this.an.enabled = false;
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "Successfully disabled the announcer."));
						AnnounceRunnable.message_index = 0;
						return true;
					}
					else{
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "The announcer is not currently running."));
						return true;
					}
					
				}
				else if(args[0].equalsIgnoreCase("start")){
					if(this.an.enabled == false){
						this.an.enabled = true;
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "Successfully enabled the announcer."));
						return true;
					}
					else{
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "The announcer is already enabled."));
						return true;
					}
				}
			}
			// A single unknown word, such as /announce foo, falls through to here and gets the
			// general usage.
			if(args.length < 2){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "Usage: /announce <bc;list;add;prefix;interval;remove;start;stop;status;reload>"));
				return true;
			}
			if(args[0].equalsIgnoreCase("bc")){
				StringBuilder message = new StringBuilder();
				// Words are joined with one space after each, so the text keeps a trailing space,
				// and & colour codes in it are translated along with the prefix.
				for(int i = 1; i < args.length; i++){
					message.append(args[i] + " ");
				}
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "Message has sucessfully been broadcasted."));
				Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + message.toString()));
				return true;
			}
			else if(args[0].equalsIgnoreCase("prefix")){
				StringBuilder message = new StringBuilder();
				for(int i = 1; i < args.length; i++){
					message.append(args[i] + " ");
				}
				// Trailing whitespace is stripped: prefix &6[Info] is stored as &6[Info] with no
				// space, so bc then prints prefix and message with nothing between them, as in
				// &6[Info]Hello.
				String result = message.toString().replaceAll("\\s+$", "");
				
				this.an.getConfig().set("prefix", result);
				this.an.saveConfig();
				this.an.reloadConfig();
				// This confirmation already shows the new prefix, because the value was saved and
				// reread first.
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "Announcement prefix has been set."));
				return true;
				
			}
			else if(args[0].equalsIgnoreCase("add")){
				StringBuilder message = new StringBuilder();
				for(int i = 1; i < args.length; i++){
					message.append(args[i] + " ");
				}
				// The message is appended with its trailing space and written back under messages
				// before saving.
				List<String> message_list = this.an.getConfig().getStringList("messages");
				message_list.add(message.toString());
				this.an.getConfig().set("messages", message_list);
				this.an.saveConfig();
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "Message has sucessfully been added."));
				this.an.reloadConfig();
				AnnounceRunnable.message_index = 0;
				return true;
				
			}
			else if(args[0].equalsIgnoreCase("remove") && args.length == 2){
				try{
					// A parse failure, such as remove abc, is reported the same way as an
					// out-of-range index.
					Integer.parseInt(args[1]);
				}
				catch(Exception ex){
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "Message does not exist!"));
					return true;
				}
				int i = Integer.parseInt(args[1]);
				// With three messages, indices 0 to 2 are accepted and remove 3 fails the size
				// test; i is a primitive int, so List.remove deletes by position.
				if(i < this.an.getConfig().getStringList("messages").size() && i >= 0){
					List<String> message_list = this.an.getConfig().getStringList("messages");
					message_list.remove(i);
					this.an.getConfig().set("messages", message_list);
					this.an.saveConfig();
					AnnounceRunnable.message_index = 0;
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "Successfully removed message."));
					this.an.reloadConfig();
					return true;
				}
				else{
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "Message does not exist!"));
					return true;
				}
			}
			else if(args[0].equalsIgnoreCase("interval")){
				// Other argument counts, such as interval 10 20, match this branch but send
				// nothing and end at the final return true.
				if(args.length == 2){
					try{
						Integer.parseInt(args[1]);
					}
					catch(Exception ex){
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "Interval must be a number."));
						return true;
					}
					int i = Integer.parseInt(args[1]);
					// parseInt accepts any int, zero and negatives included, and the value is
					// stored unchanged; the running timer keeps its old period until onEnable runs
					// again.
					this.an.getConfig().set("interval", i);
					this.an.saveConfig();
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "Successfully set new interval."));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "&cNOTE: For interval changes to take place, the server must be reloaded."));
					this.an.reload();
					return true;
				}
			}
			else{
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.an.getConfig().getString("prefix") + "Usage: /announce <bc;list;add;prefix;interval;remove;start;stop;status;reload>"));
				return true;
			}
		}
		return true;
	}
}
