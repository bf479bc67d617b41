/*
 * Handles setdailynpc for players. It spawns the reward NPC at the sender's position, replacing
 * any earlier one, and then writes that position into locations.yml so the delayed spawn task in
 * onEnable recreates it on the next start.
 */
package com.melteria.dailyreward.commands;

import com.melteria.dailyreward.DailyReward;

import java.io.IOException;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetDailyVillagerCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] strings) {
        // For a console sender it returns false, which makes Bukkit show the command's usage text.
        if (!(commandSender instanceof Player)) {
            return false;
        }

        final Player player = (Player) commandSender;

        final Location location = player.getLocation();

        // The spawn comes first, so the old NPC is gone even if the save below fails.
        DailyReward.getInstance().spawnNPC(location);

        // This key must match the one the spawn task in DailyReward reads back.
        DailyReward.getInstance().getLocationConfiguration().set("Locations.EntityLocation", location);
        try {
            // On a failed save the NPC exists now but will not come back after a restart, which
            // the admin is told instead of the success.
            DailyReward.getInstance().getLocationConfiguration().save(DailyReward.getInstance().getLocationFile());
        } catch (IOException e) {
            e.printStackTrace();
            player.sendMessage(DailyReward.getInstance().getPrefix() + "§cDer Standort des Villagers konnte nicht gespeichert werden!");
            return true;
        }

        player.sendMessage(DailyReward.getInstance().getPrefix() + "§7Du hast den Tägliche-Belohnung's Villager erfolgreich gesetzt!");

        return true;
    }
}
