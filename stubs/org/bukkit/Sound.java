// Stand-in for the Bukkit API, written from the plugin's calls: the sounds that config.yml names.
package org.bukkit;

public enum Sound {
    LEVEL_UP, VILLAGER_NO, NOTE_BASS
}
