// Stand-in for the Bukkit API, written from the plugin's calls: a world that entities are spawned in.
package org.bukkit;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public interface World {

    String getName();

    Entity spawnEntity(Location location, EntityType type);
}
