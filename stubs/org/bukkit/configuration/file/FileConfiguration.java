// Stand-in for the Bukkit API, written from the plugin's calls: values under dotted paths; a Location is kept in its serialized form.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;

/**
 * Walks dotted paths through nested maps and returns a nested section as a plain Map, whereas
 * Bukkit's configuration returns a ConfigurationSection.
 */
public abstract class FileConfiguration {

    private static final String TYPE_KEY = "==";
    private static final String LOCATION_TYPE = "org.bukkit.Location";

    protected Map<String, Object> root = new LinkedHashMap<>();

    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        if (value instanceof Map && LOCATION_TYPE.equals(((Map<?, ?>) value).get(TYPE_KEY))) {
            return Location.deserialize((Map<?, ?>) value);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        if (value instanceof Location) {
            final Map<String, Object> map = new LinkedHashMap<>();
            map.put(TYPE_KEY, LOCATION_TYPE);
            map.putAll(((Location) value).serialize());
            value = map;
        }
        final String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>) child;
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        final Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        final Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String path) {
        final Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    /**
     * Every element is turned into a string here, including maps and nulls, whereas Bukkit keeps
     * only strings and primitive wrappers and skips the rest.
     */
    public List<String> getStringList(String path) {
        final List<String> list = new ArrayList<>();
        final Object value = get(path);
        if (value instanceof List) {
            for (Object element : (List<?>) value) {
                list.add(String.valueOf(element));
            }
        }
        return list;
    }
}
