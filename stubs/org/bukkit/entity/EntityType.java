// Stand-in for the Bukkit API, written from the plugin's calls: the entity types that config.yml names.
package org.bukkit.entity;

public enum EntityType {
    VILLAGER
}
