// Stand-in for the Bukkit API, written from the plugin's calls: a class with event handlers.
package org.bukkit.event;

public interface Listener {
}
