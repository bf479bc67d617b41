/*
 * Command executor that opens the reward menu for the player who ran the command. For any other
 * sender it returns false, which makes Bukkit send the command's usage text instead.
 */
package com.melteria.dailyreward.commands;

import com.melteria.dailyreward.inventories.RewardInventory;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DailyRewardCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] strings) {
        // Console senders have no inventory to open the menu in.
        if (!(commandSender instanceof Player)) {
            return false;
        }

        RewardInventory.openInventory((Player) commandSender);

        return true;
    }
}
