// Stand-in for the Bukkit API, written from the plugin's calls: an entity in the world.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.metadata.MetadataValue;

public interface Entity {

    Location getLocation();

    UUID getUniqueId();

    void setCustomName(String name);

    void setCustomNameVisible(boolean flag);

    void setMetadata(String key, MetadataValue value);

    void remove();
}
