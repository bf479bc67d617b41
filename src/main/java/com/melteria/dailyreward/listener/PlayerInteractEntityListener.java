/*
 * Makes the tracked NPC the entry point to the menu: right-clicking it runs dailyreward as the
 * player, and all damage to it is cancelled.
 */
package com.melteria.dailyreward.listener;

import com.melteria.dailyreward.DailyReward;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public class PlayerInteractEntityListener implements Listener {

    @EventHandler
    public void onInteract(PlayerInteractEntityEvent event) {
        // Before any NPC has spawned, getEntity is null, and equals(null) is false.
        if (event.getRightClicked().equals(DailyReward.getInstance().getEntity())) {
            event.setCancelled(true);
            event.getPlayer().performCommand("dailyreward");
        }
    }

    @EventHandler
    public void onHit(EntityDamageEvent event) {
        if (event.getEntity().equals(DailyReward.getInstance().getEntity())) {
            // Cancels every damage cause, not only hits from players.
            event.setCancelled(true);
        }
    }

}
