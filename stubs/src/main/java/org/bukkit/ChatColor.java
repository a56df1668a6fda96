// Stand-in for the server API: the colours the plugin names; the work is handed on to bungeecord-chat.
package org.bukkit;

public enum ChatColor {
	GREEN(net.md_5.bungee.api.ChatColor.GREEN), RED(net.md_5.bungee.api.ChatColor.RED);

	private final net.md_5.bungee.api.ChatColor colour;

	ChatColor(net.md_5.bungee.api.ChatColor colour) {
		this.colour = colour;
	}

	@Override
	public String toString() {
		return colour.toString();
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
	}
}
