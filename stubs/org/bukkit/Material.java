// Stand-in for the Bukkit API, written from the plugin's calls: the materials that config.yml names, as items and in its give commands.
package org.bukkit;

public enum Material {
    AIR, CHEST, WOOL, DIAMOND, EMERALD, GOLD_INGOT;

    /**
     * Bukkit has far more materials; other names give null here, not a material.
     */
    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }
}
