// Stand-in for the Bukkit API, written from the plugin's calls: registers a plugin's listeners.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

    void registerEvents(Listener listener, Plugin plugin);
}
