// Stand-in for the Bukkit API, written from the plugin's calls: a titled inventory of slots.
package org.bukkit.inventory;

public interface Inventory {

    int getSize();

    String getTitle();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);
}
