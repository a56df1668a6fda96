/*
 * Handles the announce command: after a permission check it dispatches on the first argument,
 * ignoring case, to report or toggle the plugin's shared enabled flag, list the configured
 * messages, broadcast free text, or add and remove entries in the "messages" config list.
 * One-argument forms either act (status, list, start, stop) or print a usage line, while
 * broadcasts and list edits need two or more arguments. Edits write the list back into the config,
 * save it, and reset the rotation index shared with the announce task so the next broadcast starts
 * from entry 0. Replies carry the configured prefix with & color codes translated.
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

public class AnnounceCommand implements CommandExecutor {

    /**
     * Plugin instance that supplies the config and holds the enabled flag the scheduled task
     * reads.
     */
    Announcer an;
    /**
     * Used only to reset message_index, which is static, so this resets the position for every
     * task instance.
     */
    AnnounceRunnable ar;

    public AnnounceCommand(Announcer an, AnnounceRunnable ar) {
        this.an = an;
        this.ar = ar;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The permission check runs before anything else, and its denial message has no config
        // prefix.
        if (!sender.hasPermission("plaraannouncer.announce")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou do not have permission for this command."));
            return true;
        } else if (args.length == 0) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', an.getConfig().getString("prefix") + "Usage: /announce <bc;list;add;remove;start;stop;status>"));
            return true;
        } else if (args.length == 1) {
            if (args[0].equalsIgnoreCase("bc")) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', an.getConfig().getString("prefix") + "Usage: /announce bc <message>"));
                return true;
            } else if (args[0].equalsIgnoreCase("status")) {
                if (an.enabled) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', an.getConfig().getString("prefix") + "The announcer is currently &aENABLED."));
                } else {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', an.getConfig().getString("prefix") + "The announcer is currently &cDISABLED."));
                }
                return true;
            } else if (args[0].equalsIgnoreCase("list")) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', an.getConfig().getString("prefix") + "The following messages are registered:"));
                // Numbers start at 0, the same index the remove subcommand expects; with two
                // messages this prints "0: ..." and "1: ...".
                for (int i = 0; i < an.getConfig().getStringList("messages").size(); i++) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a" + i + ": " + an.getConfig().getStringList("messages").get(i)));
                }
                return true;
            } else if (args[0].equalsIgnoreCase("add")) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', an.getConfig().getString("prefix") + "Usage: /announce add <message>"));
                return true;
            } else if (args[0].equalsIgnoreCase("remove")) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', an.getConfig().getString("prefix") + "Usage: /announce remove <index>"));
                return true;
            } else if (args[0].equalsIgnoreCase("stop")) {
                if (an.enabled) {
                    an.enabled = false;
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', an.getConfig().getString("prefix") + "Successfully disabled the announcer."));
                    // Stopping rewinds the rotation so a later start begins at the first message;
                    // start itself leaves the index alone.
                    ar.message_index = 0;
                    return true;
                } else {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', an.getConfig().getString("prefix") + "The announcer is not currently running."));
                    return true;
                }
            } else if (args[0].equalsIgnoreCase("start")) {
                if (!an.enabled) {
                    an.enabled = true;
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', an.getConfig().getString("prefix") + "Successfully enabled the announcer."));
                    return true;
                } else {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', an.getConfig().getString("prefix") + "The announcer is already enabled."));
                    return true;
                }
            }
        }
        // Reached with one argument only when it matched no known subcommand.
        if (args.length < 2) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', an.getConfig().getString("prefix") + "Usage: /announce <bc;list;add;remove;start;stop;status>"));
        } else {
            if (args[0].equalsIgnoreCase("bc")) {
                StringBuilder message = new StringBuilder();

                // Every word after the subcommand is appended with a trailing space, so "bc Hello
                // &aall" becomes "Hello &aall " before colors are translated.
                for (int i = 1; i < args.length; i++) {
                    message.append(args[i] + " ");
                }
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', an.getConfig().getString("prefix") + "Message has sucessfully been broadcasted."));
                Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', an.getConfig().getString("prefix") + message.toString()));
                return true;
            } else if (args[0].equalsIgnoreCase("add")) {
                StringBuilder message = new StringBuilder();

                for (int i = 1; i < args.length; i++) {
                    message.append(args[i] + " ");
                }
                // The list is changed, set back under the same key, and saved so the edit persists
                // to the config file.
                List<String> message_list = an.getConfig().getStringList("messages");
                message_list.add(message.toString());
                an.getConfig().set("messages", message_list);
                an.saveConfig();
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', an.getConfig().getString("prefix") + "Message has sucessfully been added."));
                // The list grew, so rotation restarts from the first entry.
                ar.message_index = 0;
                return true;
            } else if (args[0].equalsIgnoreCase("remove")) {
                // Only exactly two arguments are handled; any more falls through to the final
                // return with no reply.
                if (args.length == 2) {
                    int i;
                    try {
                        // This first parse only detects non-numeric input, which gets the same
                        // reply as an out-of-range index; the value is parsed again below.
                        Integer.parseInt(args[1]);
                    } catch (Exception ex) {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', an.getConfig().getString("prefix") + "Message does not exist!"));
                        return true;
                    }
                    i = Integer.parseInt(args[1]);
                    // Accepts 0 <= i < size; with three messages "remove 2" drops the last one and
                    // "remove 3" is rejected.
                    if (!(i >= an.getConfig().getStringList("messages").size()) && !(i < 0)) {
                        List<String> message_list = an.getConfig().getStringList("messages");
                        message_list.remove(i);
                        an.getConfig().set("messages", message_list);
                        an.saveConfig();
                        // After a removal the old index could point past the shorter list, so
                        // rotation restarts at 0.
                        ar.message_index = 0;
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', an.getConfig().getString("prefix") + "Successfully removed message."));
                        return true;
                    } else {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', an.getConfig().getString("prefix") + "Message does not exist!"));
                        return true;
                    }
                }
            } else {
                // Two or more arguments with an unknown subcommand.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', an.getConfig().getString("prefix") + "Usage: /announce <bc;list;add;remove;start;stop;status>"));
                return true;
            }
        }
        // Returning true keeps Bukkit from printing the command's usage text after these replies.
        return true;
    }

}
