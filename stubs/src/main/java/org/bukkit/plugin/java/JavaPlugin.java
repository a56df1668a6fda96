// Stand-in for the server API: the base class of a plugin, with its data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

	private Server server;
	private File dataFolder;
	private URLClassLoader loader;
	private Logger logger;
	private FileConfiguration config;

	/** Called by the server's plugin manager before it enables the plugin. */
	public final void initialize(Server server, String name, File dataFolder, URLClassLoader loader) {
		this.server = server;
		this.dataFolder = dataFolder;
		this.loader = loader;
		this.logger = Logger.getLogger(name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return logger;
	}

	/**
	 * This stub returns any plugin's command of that name, whereas Bukkit's JavaPlugin returns
	 * only a command owned by this plugin, and null otherwise.
	 */
	public PluginCommand getCommand(String name) {
		return server.getPluginManager().getCommand(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		try {
			config = new FileConfiguration(configFile(), openResource("config.yml"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile());
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Could not save " + configFile(), e);
		}
	}

	/** Writes the packaged config.yml into the data folder, only where no config.yml is there. */
	public void saveDefaultConfig() {
		if (configFile().exists()) {
			return;
		}
		dataFolder.mkdirs();
		try (InputStream in = openResource("config.yml")) {
			Files.copy(in, configFile().toPath());
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Could not save " + configFile(), e);
		}
	}

	private File configFile() {
		return new File(dataFolder, "config.yml");
	}

	private InputStream openResource(String name) throws IOException {
		URL url = loader.findResource(name);
		return url == null ? null : url.openStream();
	}
}
