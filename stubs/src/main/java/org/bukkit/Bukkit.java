// Stand-in for the server API: only what the plugin calls, for running and testing it without a server.
package org.bukkit;

public final class Bukkit {

	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	static void setServer(Server server) {
		Bukkit.server = server;
	}
}
