// Stand-in for the Bukkit API, written from the plugin's calls: what owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
