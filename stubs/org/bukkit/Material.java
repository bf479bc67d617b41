// Stand-in for the Bukkit API, written from the plugin's calls: the materials that config.yml names.
package org.bukkit;

public enum Material {
    AIR, CHEST, WOOL;

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }
}
