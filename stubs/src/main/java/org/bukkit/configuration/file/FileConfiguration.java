// Stand-in for the Bukkit API, called members only.
package org.bukkit.configuration.file;

import java.util.Map;

/** Dotted paths into YAML maps; a key missing from values is read from defaults. */
public class FileConfiguration {
    private final Map<?, ?> values, defaults;

    public FileConfiguration(Map<?, ?> values, Map<?, ?> defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    public FileConfiguration options() {
        return this;
    }

    public boolean copyDefaults() {
        return true;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    private static Object find(Object node, String path) {
        for (String key : path.split("\\.")) {
            node = node instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return node;
    }
}
