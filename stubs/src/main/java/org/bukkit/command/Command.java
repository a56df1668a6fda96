// Stand-in for the server API: a command known to the server.
package org.bukkit.command;

public class Command {
}
