// Stand-in for the server API: loads plugins, holds their commands, disables them on stop.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

	private final Server server;
	private final File pluginsFolder;
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();

	public PluginManager(Server server, File pluginsFolder) {
		this.server = server;
		this.pluginsFolder = pluginsFolder;
	}

	/**
	 * Loads a plugin from a jar or a classes folder: reads its plugin.yml, creates its main class,
	 * gives it the data folder plugins/<name>/, registers its commands and enables it.
	 */
	public JavaPlugin loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		URL descriptionUrl = loader.findResource("plugin.yml");
		if (descriptionUrl == null) {
			throw new IOException("No plugin.yml in " + file);
		}
		Map<?, ?> description;
		try (InputStream in = descriptionUrl.openStream()) {
			description = new Yaml().load(in);
		}
		String name = String.valueOf(description.get("name"));
		JavaPlugin plugin = loader.loadClass(String.valueOf(description.get("main"))).asSubclass(JavaPlugin.class)
				.getDeclaredConstructor().newInstance();
		plugin.initialize(server, name, new File(pluginsFolder, name), loader);
		if (description.get("commands") instanceof Map<?, ?> declared) {
			declared.keySet().forEach(command -> commands.put(String.valueOf(command).toLowerCase(), new PluginCommand()));
		}
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Disables every plugin and cancels its tasks. */
	public void disablePlugins() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
			server.cancelTasks(plugin);
		}
		plugins.clear();
		commands.clear();
	}
}
