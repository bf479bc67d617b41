/*
 * Reads reward definitions from a Bukkit configuration and keeps every Reward ever constructed in
 * two static registries: a list in creation order and a map keyed by display name. loadRewards
 * walks the keys listed under "rewardRegister" and reads each reward's fields from the
 * "Reward.<key>." section. The constructor registers each instance itself, so loading twice
 * appends every reward to the list again while the map entries are overwritten.
 */
package com.melteria.dailyreward.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class Reward {
private final String permission;

private final String displayName;

// NAME der Belohnung für die Belohnungsauswahl
private final String name;

private final Material displayMaterial;

// SubID vom Display-Item
private final int subId;

// Slot, in welchem die Belohnung auswählbar sein soll.
private final int slot;

private final List<String> commands;

/**
 * Each constructed Reward is appended here, including ones created outside loadRewards, and no
 * code removes entries.
 */
private static final List<Reward> rewards = new ArrayList<>();

private static final Map<String, Reward> rewardMap = new HashMap<>();

public Reward(final String permission, final String displayName, final String name, final Material displayMaterial, final int subId, final int slot, final List<String> commands) {
    this.permission = permission;
    this.displayName = displayName;
    this.name = name;
    this.displayMaterial = displayMaterial;
    this.subId = subId;
    this.slot = slot;
    this.commands = commands;

    rewards.add(this);
    // The map is keyed by display name, not by the config key stored in name, so equal display
    // names overwrite each other.
    rewardMap.put(displayName, this);
}

public static void loadRewards(final FileConfiguration fileConfiguration) {

    for (String rewardName : fileConfiguration.getStringList("rewardRegister")) {

        // Missing paths fall back to Bukkit defaults: null for getString, 0 for getInt and an
        // empty list for getStringList. Material.getMaterial gives null for a name that matches no
        // Material.
        new Reward(fileConfiguration.getString("Reward." + rewardName + ".permission"), fileConfiguration.getString("Reward." + rewardName + ".displayName"),
                   rewardName, Material.getMaterial(fileConfiguration.getString("Reward." + rewardName + ".displayMaterial")),
                   fileConfiguration.getInt("Reward." + rewardName + ".subId"), fileConfiguration.getInt("Reward." + rewardName + ".slot"),
                   fileConfiguration.getStringList("Reward." + rewardName + ".commands"));
    }
}

/**
 * Exact, case-sensitive match on the display name; returns null when no reward has it.
 */
public static Reward getByDisplayName(final String search) {
    return rewardMap.get(search);
}

@Override
public String toString() {
    return "Reward{" +
            "permission='" + permission + '\'' +
            ", displayName='" + displayName + '\'' +
            ", name='" + name + '\'' +
            ", displayMaterial=" + displayMaterial +
            ", subId=" + subId +
            ", slot=" + slot +
            ", commands=" + commands +
            '}';
}

public String getPermission() {
    return permission;
}

public String getDisplayName() {
    return displayName;
}

public String getName() {
    return name;
}

public Material getDisplayMaterial() {
    return displayMaterial;
}

public int getSubId() {
    return subId;
}

public int getSlot() {
    return slot;
}

public List<String> getCommands() {
    return commands;
}

/**
 * Returns the static list itself, so changes made by callers change the registry.
 */
public static List<Reward> getRewards() {
    return rewards;
}
}
