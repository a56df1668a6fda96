// Stand-in for the server API: a plugin's config.yml, read and written as YAML with snakeyaml. Keys
// that the file lacks are taken from the defaults, the config.yml packaged in the plugin.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();

	public FileConfiguration(File file, InputStream defaultsIn) throws IOException {
		if (file.exists()) {
			try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				putAll(values, new Yaml().load(in));
			}
		}
		if (defaultsIn != null) {
			try (InputStream in = defaultsIn) {
				putAll(defaults, new Yaml().load(in));
			}
		}
	}

	private static void putAll(Map<String, Object> into, Object yaml) {
		if (yaml instanceof Map<?, ?> map) {
			map.forEach((key, value) -> into.put(String.valueOf(key), value));
		}
	}

	private Object get(String path) {
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public long getLong(String path) {
		return get(path) instanceof Number number ? number.longValue() : 0;
	}

	/** A new list each call, which the caller may change and set back. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List<?> items) {
			items.forEach(item -> list.add(String.valueOf(item)));
		}
		return list;
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}

	/** Writes the defaults with the values over them, so the file keeps every key. */
	public void save(File file) throws IOException {
		Map<String, Object> all = new LinkedHashMap<>(defaults);
		all.putAll(values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(options).dump(all), StandardCharsets.UTF_8);
	}
}
