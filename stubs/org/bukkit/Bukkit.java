// Stand-in for the Bukkit API, written from the plugin's calls: the server's static entry point; it holds the stand-in server's state.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    static final Map<String, PluginCommand> commands = new HashMap<>();
    static final List<Listener> listeners = new ArrayList<>();
    static ScheduledExecutorService mainThread;

    /**
     * The plugin argument is ignored and listeners are only collected; Bukkit's registerEvents
     * also ties each handler to its plugin and priority.
     */
    private static final PluginManager pluginManager = (listener, plugin) -> listeners.add(listener);

    private static final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            ConsoleHost.say("[CONSOLE] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    private Bukkit() {
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public static PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public static World getWorld(String name) {
        return ConsoleHost.world.getName().equals(name) ? ConsoleHost.world : null;
    }

    /**
     * The server's one main thread, where typed lines and scheduled tasks run.
     */
    public static ScheduledExecutorService getMainThread() {
        return mainThread;
    }

    /**
     * Runs a command as Bukkit does: its permission is checked, its executor called, and its usage
     * sent when the executor returns false. A command no plugin owns is only logged.
     */
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        ConsoleHost.say(sender.getName() + " issued server command: /" + commandLine);
        final String[] words = commandLine.split(" ");
        final PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            // Of the commands no plugin owns, only give does anything here; a Bukkit server also
            // runs its other built-in commands.
            return words[0].equals("give") && ConsoleHost.give(words);
        }
        if (command.getPermission() != null && !sender.hasPermission(command.getPermission())) {
            sender.sendMessage("§cI'm sorry, but you do not have permission to perform this command.");
        } else if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
        return true;
    }

    /**
     * The owner argument is dropped here, so the inventory has no holder; in Bukkit it becomes the
     * inventory's holder.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        final ItemStack[] slots = new ItemStack[size];
        return new Inventory() {
            @Override
            public int getSize() {
                return size;
            }

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public ItemStack getItem(int index) {
                return slots[index];
            }

            @Override
            public void setItem(int index, ItemStack item) {
                slots[index] = item;
            }
        };
    }
}
