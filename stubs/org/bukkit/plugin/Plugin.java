// Stand-in for the Bukkit API, written from the plugin's calls: a loaded plugin.
package org.bukkit.plugin;

public interface Plugin {
}
