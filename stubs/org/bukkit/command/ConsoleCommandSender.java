// Stand-in for the Bukkit API, written from the plugin's calls: the server console as a sender.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
