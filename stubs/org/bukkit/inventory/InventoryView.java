// Stand-in for the Bukkit API, written from the plugin's calls: an inventory a player has open.
package org.bukkit.inventory;

public abstract class InventoryView {
}
