// Stand-in for the Bukkit API, written from the plugin's calls: who sends a command.
package org.bukkit.command;

public interface CommandSender {

    String getName();

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
