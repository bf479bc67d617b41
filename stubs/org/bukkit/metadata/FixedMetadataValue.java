// Stand-in for the Bukkit API, written from the plugin's calls: a fixed value attached by a plugin.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {

    private final Object value;

    /**
     * The owning plugin is dropped here; Bukkit keeps it on the value.
     */
    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        this.value = value;
    }

    @Override
    public Object value() {
        return value;
    }
}
