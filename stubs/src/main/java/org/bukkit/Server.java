// Stand-in for the server host: no registry reached here serves one. It loads plugins, runs their
// tasks on a tick scheduler, and has a console and players. Run it in the folder that is the
// server's: java -jar stubs-<version>-server.jar <plugin jar>...
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class Server {

	private final PrintStream out;
	private final PluginManager pluginManager;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<BukkitTask> tasks = new ArrayList<>();
	private long currentTick;
	private boolean stopped;

	/** The console holds every permission; what it is sent prints on the server's output. */
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			out.println(message);
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}
	};

	public Server(File folder, PrintStream out) {
		this.out = out;
		this.pluginManager = new PluginManager(this, new File(folder, "plugins"));
		Bukkit.setServer(this);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void broadcastMessage(String message) {
		out.println(message);
	}

	public Collection<Player> getOnlinePlayers() {
		return Collections.unmodifiableCollection(players.values());
	}

	public BukkitTask schedule(JavaPlugin plugin, Runnable task, long delay, long period) {
		BukkitTask scheduled = new BukkitTask(plugin, task, currentTick + Math.max(1, delay), period);
		tasks.add(scheduled);
		return scheduled;
	}

	public void cancelTasks(JavaPlugin plugin) {
		tasks.removeIf(task -> task.getOwner() == plugin);
	}

	/** Advances the scheduler; a running server does this 20 times a second. */
	public void tick(long ticks) {
		for (long i = 0; i < ticks; i++) {
			currentTick++;
			for (BukkitTask task : new ArrayList<>(tasks)) {
				task.tick(currentTick);
			}
		}
	}

	/**
	 * One line typed at the console: "join NAME", "NAME: command", "stop", a line that ends in a Tab
	 * for its completions, or else a command from the console.
	 */
	public void consoleLine(String line) {
		if (line.isBlank()) {
			return;
		}
		if (line.equals("stop")) {
			pluginManager.disablePlugins();
			stopped = true;
			return;
		}
		if (line.startsWith("join ")) {
			String name = line.substring("join ".length()).trim();
			players.put(name, new Player(name, out));
			out.println(name + " joined the game");
			return;
		}
		CommandSender sender = console;
		int colon = line.indexOf(": ");
		if (colon > 0 && players.containsKey(line.substring(0, colon))) {
			sender = players.get(line.substring(0, colon));
			line = line.substring(colon + 2);
		}
		line = line.startsWith("/") ? line.substring(1) : line;
		if (line.endsWith("\t")) {
			out.println(String.join(", ", tabComplete(sender, line.substring(0, line.length() - 1))));
		} else {
			dispatchCommand(sender, line);
		}
	}

	public void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = pluginManager.getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command");
			return;
		}
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while running this command");
			e.printStackTrace();
		}
	}

	/** The plugin's completions, or where it offers none, the online players whose names fit. */
	public List<String> tabComplete(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ", -1);
		PluginCommand command = pluginManager.getCommand(words[0]);
		List<String> completions = command == null || words.length < 2 ? null
				: command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		if (completions == null) {
			String last = words[words.length - 1];
			completions = players.keySet().stream().filter(name -> name.startsWith(last)).toList();
		}
		return completions;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		for (String plugin : args) {
			server.getPluginManager().loadPlugin(new File(plugin));
		}
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			for (String line; (line = lines.poll()) != null;) {
				server.consoleLine(line);
				if (server.stopped) {
					return;
				}
			}
			server.tick(1);
			Thread.sleep(50);
		}
	}
}
