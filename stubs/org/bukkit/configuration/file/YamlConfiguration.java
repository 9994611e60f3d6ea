// Stand-in for the server API (org.bukkit), not the real server: YAML files handed on to snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/**
	 * Reads f; a missing or empty file gives an empty configuration.
	 */
	public static YamlConfiguration loadConfiguration(File f) {
		YamlConfiguration cfg = new YamlConfiguration();
		if(!f.exists()) return cfg;
		try {
			Object data = new Yaml().load(Files.readString(f.toPath(), StandardCharsets.UTF_8));
			if(data instanceof Map) cfg.root = section((Map<?, ?>) data);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return cfg;
	}
	/**
	 * Copies a loaded map with every key as text, so "0.time" finds a key written as 0.
	 */
	private static Map<String, Object> section(Map<?, ?> data) {
		Map<String, Object> section = new LinkedHashMap<String, Object>();
		for(Map.Entry<?, ?> e : data.entrySet()) {
			Object value = e.getValue() instanceof Map ? section((Map<?, ?>) e.getValue()) : e.getValue();
			section.put(String.valueOf(e.getKey()), value);
		}
		return section;
	}
}
