// Stand-in for the Bukkit API, written from the plugin's calls: a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {

    void cancel();
}
