// Stand-in for the Bukkit API, written from the plugin's calls: a human entity, with an inventory view.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends LivingEntity {

    String getName();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();
}
