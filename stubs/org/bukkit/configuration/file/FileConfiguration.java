package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the host's API: a configuration read from and saved to a YAML file (SnakeYAML does
 * the YAML), with the defaults of the plug-in's jar behind it. Comments are not kept.
 */
public class FileConfiguration extends ConfigurationSection {
	public class Options {
		/** Comments are not kept, so there is no header to copy. */
		public Options copyHeader(boolean copy) {
			return this;
		}

		/** Copies every default that the file lacks into the configuration, so that saving writes it. */
		public Options copyDefaults(boolean copy) {
			if (copy)
				merge(defaults, values);
			return this;
		}
	}

	private final Map<String, Object> defaults;

	/** Reads the file, when there is one, with the defaults that the stream gives. */
	public FileConfiguration(File file, InputStream defaults) throws IOException {
		super(file.exists() ? read(Files.newInputStream(file.toPath())) : new LinkedHashMap<>());
		this.defaults = defaults == null ? new LinkedHashMap<>() : read(defaults);
	}

	private static Map<String, Object> read(InputStream in) throws IOException {
		try (in) {
			Map<String, Object> map = new Yaml().load(in);
			return map == null ? new LinkedHashMap<>() : map;
		}
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> from, Map<String, Object> into) {
		for (Map.Entry<String, Object> e : from.entrySet()) {
			Object have = into.get(e.getKey());
			if (e.getValue() instanceof Map && (have == null || have instanceof Map)) {
				if (have == null)
					into.put(e.getKey(), have = new LinkedHashMap<String, Object>());
				merge((Map<String, Object>) e.getValue(), (Map<String, Object>) have);
			} else if (have == null)
				into.put(e.getKey(), e.getValue());
		}
	}

	@Override
	protected Object get(String path) {
		Object value = super.get(path);
		return value != null ? value : find(defaults, path);
	}

	public Options options() {
		return new Options();
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml(options).dump(values));
	}
}
