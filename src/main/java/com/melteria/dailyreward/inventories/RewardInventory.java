/*
 * Builds and handles the daily-reward menu. openInventory fills a fresh inventory with one item
 * per configured reward and a lore showing whether the player has the permission and whether the
 * cooldown has passed. onClick maps a clicked item back to its reward by display name, runs one of
 * its commands at random from the console, and records a 24-hour cooldown either in the SQL table
 * or in times.yml. The static inventory field holds the last opened menu and is shared by all
 * players, but only its title is used for matching.
 */
package com.melteria.dailyreward.inventories;

import com.melteria.dailyreward.DailyReward;
import com.melteria.dailyreward.util.Reward;

import java.io.IOException;
import java.util.Arrays;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class RewardInventory implements Listener {

    /**
     * Overwritten by each openInventory call; until the first call it is null and onClick ignores
     * every click.
     */
    private static Inventory inventory;

    public RewardInventory(JavaPlugin javaPlugin) {
        Bukkit.getPluginManager().registerEvents(this, javaPlugin);
    }

    public static void openInventory(Player player) {
        // Recreated on every open; the click check below matches any open menu by its fixed title.
        // inventorySize must be a multiple of 9.
        inventory = Bukkit.createInventory(null, DailyReward.getInstance().getConfig().getInt("inventorySize"), "§eTägliche - Belohnung");

        // Add Rewards
        for (Reward reward : Reward.getRewards()) {
            // The sub id becomes the item's data value through the short cast.
            ItemStack itemStack = new ItemStack(reward.getDisplayMaterial(), 1, (short) reward.getSubId());
            ItemMeta itemMeta = itemStack.getItemMeta();

            itemMeta.setDisplayName(reward.getDisplayName().replace("&", "§"));

            String hasPerm,
                    available;

            hasPerm = player.hasPermission(reward.getPermission()) ? "§a✔" : "§c✖";

            if (DailyReward.getInstance().isUseSQL()) {
                available = DailyReward.getInstance().getCooldownTable().isDone(player.getUniqueId(), reward.getName()) ? "§a✔" : "§c✖";
            } else {

                available = isDone(player.getUniqueId(), reward.getName()) ? "§a✔" : "§c✖";
            }

            itemMeta.setLore(Arrays.asList("§7Permission: " + hasPerm, "§7Verfügbar: " + available));
            itemStack.setItemMeta(itemMeta);
            // The slot must lie inside inventorySize, otherwise setItem fails.
            inventory.setItem(reward.getSlot(), itemStack);
        }

        // Open Inventory
        player.openInventory(inventory);
    }


    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // These checks come before getItemMeta, which an empty slot or air cannot supply.
        if (event.getCurrentItem() == null) return;
        if (event.getCurrentItem().getType() == Material.AIR) return;
        if (event.getClickedInventory() == null) return;

        // Only the open view's title is compared, so the player's own inventory below the menu is
        // matched too and also cancelled.
        if (inventory == null || !event.getInventory().getTitle().equals(inventory.getTitle())) return;

        final Player player = (Player) event.getWhoClicked();

        // Both the cancel and the DENY result stop the item from being taken out of the menu.
        event.setCancelled(true);
        event.setResult(Event.Result.DENY);

        // An item without a name, such as one in the player's own inventory, is no reward.
        if (!event.getCurrentItem().getItemMeta().hasDisplayName()) return;

        // Reverses the "&" to "§" colour replacement to recover the configured name.
        Reward reward = Reward.getByDisplayName(event.getCurrentItem().getItemMeta().getDisplayName().replace("§", "&"));
        if (reward == null) return;

        if (player.hasPermission(reward.getPermission())) {
            // True when no cooldown is stored or the stored one has run out.
            if (isDone(player.getUniqueId(), reward.getName())) {

                // Picks a command uniformly: with three commands the index is 0, 1 or 2. An empty
                // command list makes nextInt(0) throw.
                final String command = reward.getCommands().get(
                        new Random().nextInt(reward.getCommands().size())
                );

                // The leading slash is stripped because the console dispatch expects none, and
                // %player% is replaced with the clicker's name.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceFirst("^/", "").replace("%player%", player.getName()));

                // Add the cooldown
                if (DailyReward.getInstance().isUseSQL()) {
                    // Only the 24-hour duration is passed; the table adds the current time itself.
                    DailyReward.getInstance().getCooldownTable().addToCooldown(player.getUniqueId(), TimeUnit.HOURS.toMillis(24L), reward.getName());
                } else {
                    // Stores the absolute expiry: a click at 1,000,000 ms stores 1,000,000 +
                    // 86,400,000 = 87,400,000.
                    DailyReward.getInstance().getTimeConfiguration().set(player.getUniqueId().toString() + "." + reward.getName(), System.currentTimeMillis() + TimeUnit.HOURS.toMillis(24));
                    try {
                        // If saving fails, the cooldown still holds in memory but is lost on
                        // restart.
                        DailyReward.getInstance().getTimeConfiguration().save(DailyReward.getInstance().getTimeFile());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                player.sendMessage(DailyReward.getInstance().getPrefix() + "§7Du hast dir deine Tägliche Belohnung erfolgreich abgeholt!");
                player.closeInventory();

                // Each Sounds.* entry must name a Sound constant, or valueOf throws before the
                // message below.
                player.playSound(player.getLocation(), Sound.valueOf(DailyReward.getInstance().getConfig().getString("Sounds.REWARD_GET")), 2.0f, 1.0f);
            } else {
                player.closeInventory();
                player.playSound(player.getLocation(), Sound.valueOf(DailyReward.getInstance().getConfig().getString("Sounds.COOLDOWNED")), 2.0f, 1.0f);
                player.sendMessage(DailyReward.getInstance().getPrefix() + "§cDu hast dir deine Belohnung heute schon abgeholt!!");
            }
        } else {
            player.closeInventory();
            player.playSound(player.getLocation(), Sound.valueOf(DailyReward.getInstance().getConfig().getString("Sounds.NO_PERM")), 2.0f, 1.0f);
            player.sendMessage(DailyReward.getInstance().getPrefix() + "§cDu hast keine Rechte auf diese Belohnung!");
        }
    }

    /**
     * In YAML mode it is done only when the stored expiry is strictly before now; with no entry it
     * counts as done.
     */
    private static boolean isDone(UUID uuid, String type) {
        if (DailyReward.getInstance().isUseSQL()) {
            return DailyReward.getInstance().getCooldownTable().isDone(uuid, type);
        } else {
            if (DailyReward.getInstance().getTimeConfiguration().contains(uuid.toString() + "." + type)) {
                return DailyReward.getInstance().getTimeConfiguration().getLong(uuid.toString() + "." + type) < System.currentTimeMillis();
            } else {
                return true;
            }
        }
    }

}
