package de.fh.kiServer.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

/**
 * A Helper Class to handle server and client configs. It is basically a wrapper class for Properties adding a
 * default config an methods to load and store the conifg from/to XML-files.
 */
public class Config implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Properties properties;
	protected Properties defaultProperties;

	public Config() {
		properties = new Properties();
		defaultProperties = new Properties();
	}

	/**
	 * Each entry becomes both a current value and its default, so restoreDefault brings it back.
	 */
	public Config(Map<String, String> properties) {
		this();
		for (Map.Entry<String, String> entry : properties.entrySet()) {
			this.properties.setProperty(entry.getKey(), entry.getValue());
			this.defaultProperties.setProperty(entry.getKey(), entry.getValue());
		}
	}

	public Config(Config defaultConfig) {
		this();
		Properties dp = defaultConfig.properties;
		for (String name : dp.stringPropertyNames()) {
			defaultProperties.setProperty(name, dp.getProperty(name));
		}
		// Keys not set locally fall through to defaultProperties when read, including ones added
		// later by setDefault.
		properties = new Properties(defaultProperties);
	}

	/**
	 * This methods restores all values in properties to their corresponding default.
	 */
	public void restoreDefault() {
		properties.clear();
		for (String name : defaultProperties.stringPropertyNames()) {
			properties.setProperty(name, defaultProperties.getProperty(name));
		}
	}

	public String get(String key) {
		return properties.getProperty(key);
	}

	public void set(String key, String value) {
		properties.setProperty(key, value);
	}

	public void set(String key, Object value) {
		properties.setProperty(key, value.toString());
	}

	public String getDefault(String key) {
		return defaultProperties.getProperty(key);
	}

	/**
	 * Overwrites the current value too, so an earlier set for this key is lost.
	 */
	public void setDefault(String key, String value) {
		defaultProperties.setProperty(key, value);
		properties.setProperty(key, defaultProperties.getProperty(key));
	}

	public void setDefault(String key, Object value) {
		defaultProperties.setProperty(key, value.toString());
		properties.setProperty(key, defaultProperties.getProperty(key));
	}

	public void storeToXML(String path) throws FileNotFoundException, IOException {
		storeToXML(path, null, "UTF-8");
	}

	private void storeToXML(String path, String comment, String encoding) throws FileNotFoundException, IOException {
		try (FileOutputStream out = new FileOutputStream(new File(path))) {
			this.properties.storeToXML(out, comment, encoding);
		}
	}

	public void loadFromXML(String path) throws FileNotFoundException, IOException {
		Properties tmp = new Properties();
		// stringPropertyNames also yields keys reached through the default chain, so the snapshot
		// covers everything get could return.
		for (String name: this.properties.stringPropertyNames()) {
			tmp.setProperty(name, this.properties.getProperty(name));
		}
		this.properties.clear();
		try {
			this.properties.loadFromXML(new FileInputStream(new File(path)));
		} catch (IOException e) {
			// restore the previous values before passing the error on
			for (String name: tmp.stringPropertyNames()) {
				this.properties.setProperty(name, tmp.getProperty(name));
			}
			throw e;
		}
	}

	public void store(String path) throws FileNotFoundException, IOException {
		try (FileOutputStream out = new FileOutputStream(new File(path))) {
			this.properties.store(out, null);
		}
	}

	public void load(String path) throws FileNotFoundException, IOException {
		// Local values are dropped before the file is opened, so an unreadable file leaves only
		// the defaults.
		this.properties.clear();
		try (FileInputStream in = new FileInputStream(new File(path))) {
			this.properties.load(in);
		}
	}

	/**
	 * Joins key:value pairs with the delimiter and none trailing; inherited defaults are left out,
	 * and order follows the underlying hash table.
	 */
	public String toString(String delimiter) {
		StringBuilder builder = new StringBuilder();
		int i = 0;
		for (Map.Entry<Object, Object> entry: this.properties.entrySet()) {
			builder.append(entry.getKey() + ":" + entry.getValue());
			if (i < this.properties.entrySet().size()-1) {
				builder.append(delimiter);
			}
			i++;
		}
		return builder.toString();
	}

	/**
	 * Loads a wanted Config from a given XML filename and passes it's files to
	 * a given default config. This method also checks if the stored config is up to date by
	 * comparing it to a given expectedVersion. If this is not the case, the defaultConfig will be used and
	 * stored to the given filename and a warning will be printed to the stderr-Stream
	 *
	 * @param configFileName: The filename to load from.
	 * @param expectedVersion: The expected version (could be read from the client/server project)
	 * @param defaultConfig: The default config (may not be null)
	 * @return The defaultConfig with correct properties according to the cfg-file.
	 */
	public static <C extends Config> C loadConfigFromXML(String configFileName, String expectedVersion, C defaultConfig) {
		// Throws NullPointerException at once rather than after touching the file.
		Objects.requireNonNull(defaultConfig);
		try {
			Config cfg = new Config();
			cfg.loadFromXML(configFileName);
			// A file without a version key counts as outdated.
			if (cfg.get("version") != null && cfg.get("version").equals(expectedVersion)) {
				// The whole Properties object is replaced, so this instance loses its default
				// chain and keys missing from the file read as null.
				defaultConfig.properties = cfg.properties;
			} else {
				System.err.println("The version of the config in " + configFileName + " is " + cfg.get("version") + " but should be " +  expectedVersion + " - Restoring config to default.");
				defaultConfig.storeToXML(configFileName);
			}
		} catch (FileNotFoundException e) {
			try {
				// Reached only when the file could not be opened; writing the defaults leaves a
				// versioned file for the next load.
				new File(configFileName).createNewFile();
				defaultConfig.storeToXML(configFileName);
			} catch (IOException e1) {
				System.err.println("Couldn't create Server config file: " + configFileName);
				e1.printStackTrace();
			}
		} catch (IOException e) {
			System.err.println("Couldn't load Server config file: " + configFileName);
			e.printStackTrace();
		}
		return defaultConfig;
	}

	/**
	 * The delimiter is a regex. "a:1;b:2" split on ";" gives a=1 and b=2. An item without a colon
	 * throws, and text after a second colon is dropped. Values also become defaults.
	 */
	public static Config fromString(String string, String delimiter) {
		Map<String, String> map = new Hashtable<>();
		for (String item: string.split(delimiter)) {
			String[] keyValue = item.split(":");
			map.put(keyValue[0], keyValue[1]);
		}
		return new Config(map);
	}

	public static Config fromJSON(String json) {
		Config config = new Config();
		// Removes every | and double quote before splitting.
		json = json.replaceAll("[|]|\"", "");
		String[] split = json.split("\n");
		// The first and last lines are skipped; every other line is taken as key:value.
		for (int i = 1; i < split.length-1; i++) {
			String[] parts = split[i].split(":");
			if (!parts[0].equals("class")) {
				config.set(parts[0], parts[1]);
			}
		}
		return config;
	}
}
