// Stand-in for the Bukkit server: a console host that loads the plugin as a server would and runs typed lines on its one main thread.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;

/**
 * Lines: {@code <command> [args]} at the console; {@code @<player> /<command> [args]},
 * {@code @<player> click <slot>} (from the open inventory's size on, the player's own slots),
 * {@code @<player> rightclick <id>}, {@code @<player> hit <id>};
 * {@code perm <player> <permission>}; {@code tp <player> <x> <y> <z>}; {@code stop}.
 */
public final class ConsoleHost {

    static final World world = new World() {
        @Override
        public String getName() {
            return "world";
        }

        @Override
        public Entity spawnEntity(Location location, EntityType type) {
            final StubEntity entity = new StubEntity(nextEntityId++, type, location);
            entities.put(entity.id, entity);
            say(entity + " spawned at " + location);
            return entity;
        }
    };

    private static final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, StubPlayer> players = new HashMap<>();
    private static final Map<Integer, StubEntity> entities = new HashMap<>();
    private static int nextEntityId;
    private static JavaPlugin plugin;

    private ConsoleHost() {
    }

    public static void main(String[] args) throws Exception {
        start();
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.trim().isEmpty()) {
                run(line.trim());
            }
        }
        stop();
    }

    static void say(String line) {
        log.add(line);
        System.out.println(line);
    }

    /**
     * Starts a fresh server: reads plugin.yml, registers its commands, creates its main class and
     * enables it. An exception while enabling is logged and the plugin disabled again.
     */
    public static void start() throws Exception {
        Bukkit.mainThread = Executors.newSingleThreadScheduledExecutor(task -> {
            final Thread thread = new Thread(task, "Server thread");
            thread.setDaemon(true);
            return thread;
        });
        players.clear();
        entities.clear();
        nextEntityId = 1;
        final YamlConfiguration description = YamlConfiguration.loadConfiguration(
                new InputStreamReader(ConsoleHost.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            final String usage = description.getString("commands." + name + ".usage");
            Bukkit.commands.put(name.toString(), new PluginCommand(name.toString(), usage == null ? "/<command>" : usage,
                    description.getString("commands." + name + ".permission")));
        }
        // onLoad is never called here; a server calls it when loading the plugin, before onEnable.
        plugin = (JavaPlugin) Class.forName(description.getString("main")).newInstance();
        onMainThread(() -> {
            try {
                plugin.onEnable();
                say("Enabled " + description.getString("name"));
            } catch (RuntimeException e) {
                say("[SEVERE] Error occurred while enabling " + description.getString("name") + ": " + e);
                e.printStackTrace();
                disable();
            }
        });
    }

    /**
     * Runs one typed line on the main thread and returns what it printed.
     */
    public static List<String> run(String line) throws Exception {
        return printedBy(() -> {
            try {
                execute(line.split(" "), line);
            } catch (RuntimeException e) {
                say("[SEVERE] " + line + ": " + e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Disables the plugin, drops its commands, listeners and tasks, and ends the main thread.
     */
    public static List<String> stop() throws Exception {
        final List<String> printed = printedBy(ConsoleHost::disable);
        Bukkit.mainThread.shutdownNow();
        return printed;
    }

    private static void onMainThread(Runnable task) throws Exception {
        Bukkit.mainThread.submit(task).get();
    }

    private static List<String> printedBy(Runnable task) throws Exception {
        final int from = log.size();
        onMainThread(task);
        return new ArrayList<>(log.subList(from, log.size()));
    }

    private static void disable() {
        if (plugin != null) {
            plugin.onDisable();
            plugin = null;
        }
        Bukkit.commands.clear();
        Bukkit.listeners.clear();
    }

    private static void execute(String[] words, String line) {
        if (words[0].equals("perm")) {
            player(words[1]).permissions.add(words[2]);
        } else if (words[0].equals("tp")) {
            player(words[1]).location = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
        } else if (!words[0].startsWith("@") || words[1].startsWith("/")) {
            final boolean known = words[0].startsWith("@")
                    ? player(words[0].substring(1)).performCommand(line.substring(line.indexOf('/') + 1))
                    : Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line);
            if (!known) {
                say("Unknown command");
            }
        } else if (words[1].equals("click")) {
            click(player(words[0].substring(1)), Integer.parseInt(words[2]));
        } else {
            final StubEntity target = entities.get(Integer.parseInt(words[2]));
            if (target == null) {
                say("No entity " + words[2]);
            } else if (words[1].equals("rightclick")) {
                fire(new PlayerInteractEntityEvent(player(words[0].substring(1)), target));
            } else if (words[1].equals("hit")) {
                say("Damage to " + target + (fire(new EntityDamageEvent(target)).isCancelled() ? " cancelled" : " not cancelled"));
            }
        }
    }

    private static StubPlayer player(String name) {
        return players.computeIfAbsent(name, StubPlayer::new);
    }

    /**
     * Slots from the open inventory's size on are the player's own, as in a server's raw slot
     * numbers. A click that no listener cancels takes the item out of the slot.
     */
    private static void click(StubPlayer player, int rawSlot) {
        if (player.open == null) {
            say(player.getName() + " has no inventory open");
            return;
        }
        final boolean own = rawSlot >= player.open.getSize();
        final Inventory inventory = own ? player.own : player.open;
        final int slot = own ? rawSlot - player.open.getSize() : rawSlot;
        final ItemStack stored = inventory.getItem(slot);
        final ItemStack item = stored == null ? new ItemStack(Material.AIR, 0, (short) 0) : stored;
        if (!fire(new InventoryClickEvent(player, player.open, inventory, item)).isCancelled() && item.getType() != Material.AIR) {
            inventory.setItem(slot, null);
            say(player.getName() + " took " + item + " out of slot " + rawSlot);
        }
    }

    /**
     * The server's give command: {@code give <player> <item> [amount]} fills the first free slot of
     * the player's own inventory.
     */
    static boolean give(String[] words) {
        final Inventory own = player(words[1]).own;
        for (int slot = 0; slot < own.getSize(); slot++) {
            if (own.getItem(slot) == null) {
                // Items go into the first empty slot without merging stacks, and a full inventory
                // gets nothing; the server's give merges matching stacks and drops what does not
                // fit.
                own.setItem(slot, new ItemStack(Material.valueOf(words[2].toUpperCase()), words.length > 3 ? Integer.parseInt(words[3]) : 1, (short) 0));
                say(words[1] + " got " + own.getItem(slot) + " in own slot " + slot);
                break;
            }
        }
        return true;
    }

    /**
     * Calls every registered handler whose parameter takes the event; a handler's exception is
     * logged and the others still run.
     */
    private static <E extends Event> E fire(E event) {
        for (Listener listener : new ArrayList<>(Bukkit.listeners)) {
            for (Method method : listener.getClass().getMethods()) {
                // Only public handler methods are found here, and they run in registration order,
                // ignoring priority and ignoreCancelled. Bukkit also finds non-public handlers the
                // listener class declares, and orders handlers by priority.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        say("[SEVERE] Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getSimpleName() + ": " + e.getCause());
                        e.printStackTrace();
                    }
                }
            }
        }
        return event;
    }

    private static class StubEntity implements LivingEntity {

        final int id;
        final EntityType type;
        final Map<String, MetadataValue> metadata = new HashMap<>();
        Location location;

        StubEntity(int id, EntityType type, Location location) {
            this.id = id;
            this.type = type;
            this.location = location;
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public UUID getUniqueId() {
            // Ids give fixed UUIDs here, while entities in Minecraft get random ones.
            return new UUID(0L, id);
        }

        @Override
        public void setCustomName(String name) {
            say(this + " is named " + name);
        }

        @Override
        public void setCustomNameVisible(boolean flag) {
            say(this + (flag ? " shows" : " hides") + " its name");
        }

        @Override
        public void setMetadata(String key, MetadataValue value) {
            metadata.put(key, value);
        }

        @Override
        public void remove() {
            entities.remove(id);
            say(this + " removed");
        }

        @Override
        public boolean addPotionEffect(PotionEffect effect) {
            say(this + " gets potion effect " + effect);
            return true;
        }

        @Override
        public String toString() {
            return "Entity " + id + " (" + type + ")";
        }
    }

    private static final class StubPlayer extends StubEntity implements Player {

        final String name;
        final Set<String> permissions = new HashSet<>();
        final Inventory own = Bukkit.createInventory(null, 36, "Inventory");
        Inventory open;

        StubPlayer(String name) {
            super(0, null, new Location(world, 0, 64, 0));
            this.name = name;
            say(name + " joined the game");
        }

        @Override
        public String getName() {
            return name;
        }

        /**
         * Stays the same across restarts, as an offline-mode server derives it from the name.
         */
        @Override
        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public void sendMessage(String message) {
            say("[" + name + "] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            // Only permissions granted by perm count; Bukkit also grants permissions whose
            // plugin.yml default allows the player, such as those given to ops or everyone.
            return permissions.contains(permission);
        }

        @Override
        public InventoryView openInventory(Inventory inventory) {
            // A menu already open is replaced without being closed or firing a close event, unlike
            // on a Bukkit server.
            this.open = inventory;
            say(name + " opens \"" + inventory.getTitle() + "\" (" + inventory.getSize() + " slots)");
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                if (inventory.getItem(slot) != null) {
                    say("  slot " + slot + ": " + inventory.getItem(slot));
                }
            }
            // The returned view is empty, while Bukkit's view gives access to the top and bottom
            // inventories.
            return new InventoryView() {
            };
        }

        @Override
        public void closeInventory() {
            this.open = null;
            say(name + " closes the inventory");
        }

        @Override
        public void playSound(Location location, Sound sound, float volume, float pitch) {
            say(name + " hears " + sound);
        }

        @Override
        public boolean performCommand(String command) {
            return Bukkit.dispatchCommand(this, command);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
