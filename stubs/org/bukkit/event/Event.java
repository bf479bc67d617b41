// Stand-in for the Bukkit API, written from the plugin's calls: an event the server fires to listeners.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    /**
     * Bukkit's Event has no cancel flag; only Cancellable events carry one.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
