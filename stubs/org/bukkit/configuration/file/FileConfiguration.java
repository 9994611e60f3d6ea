// Stand-in for the server API (org.bukkit), not the real server: YAML sections handed on to snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {
	protected Map<String, Object> root = new LinkedHashMap<String, Object>();

	/**
	 * Walks a dotted path such as "3.reason" through the nested sections; null when any part is missing.
	 */
	private Object get(String path) {
		Object o = root;
		for(String key : path.split("\\.")) {
			if(!(o instanceof Map)) return null;
			o = ((Map<?, ?>) o).get(key);
		}
		return o;
	}
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for(int i = 0; i < keys.length - 1; i++) {
			if(!(section.get(keys[i]) instanceof Map)) section.put(keys[i], new LinkedHashMap<String, Object>());
			section = (Map<String, Object>) section.get(keys[i]);
		}
		section.put(keys[keys.length - 1], value);
	}
	/**
	 * The top-level keys in file order; deep keys are not needed by the plug-in.
	 */
	public Set<String> getKeys(boolean deep) {
		return root.keySet();
	}
	public String getString(String path) {
		Object o = get(path);
		return o == null ? null : o.toString();
	}
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}
	public long getLong(String path) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).longValue() : 0;
	}
	public int getInt(String path) {
		return (int) getLong(path);
	}
	public void save(File f) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		f.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(f.toPath(), new Yaml(options).dump(root), StandardCharsets.UTF_8);
	}
}
