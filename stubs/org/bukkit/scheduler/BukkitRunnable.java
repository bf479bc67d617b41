// Stand-in for the Bukkit API, written from the plugin's calls: a task run later on the server's main thread, 50 ms a tick.
package org.bukkit.scheduler;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    /**
     * Unlike Bukkit, scheduling the same runnable twice is not refused.
     */
    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        final Future<?> future = Bukkit.getMainThread().schedule(() -> {
            try {
                run();
            } catch (RuntimeException e) {
                System.out.println("[WARN] A task of " + plugin.getClass().getSimpleName() + " generated an exception");
                e.printStackTrace();
            }
        }, delay * 50, TimeUnit.MILLISECONDS);
        return () -> future.cancel(false);
    }
}
