// Stand-in for the Bukkit API, written from the plugin's calls: a value attached to an entity.
package org.bukkit.metadata;

public interface MetadataValue {

    Object value();
}
