/*
 * Runs the daily-reward plugin. On enable it picks SQL or YAML storage for reward cooldowns from
 * the config, loads the NPC location store, registers the commands, listeners and reward menu,
 * loads the rewards, and schedules a one-off NPC spawn. Other classes reach the shared state
 * (prefix, storage, tracked NPC) through the static instance, which is set first in onEnable, so
 * any getInstance call before enable returns null. The tracked entity is the one the interaction
 * listener matches: spawnNPC replaces it, and onDisable removes it.
 */
package com.melteria.dailyreward;

import com.melteria.dailyreward.commands.DailyRewardCommand;
import com.melteria.dailyreward.commands.SetDailyVillagerCommand;
import com.melteria.dailyreward.inventories.RewardInventory;
import com.melteria.dailyreward.listener.PlayerInteractEntityListener;
import com.melteria.dailyreward.sql.CooldownTable;
import com.melteria.dailyreward.util.Reward;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.priterex.database.DatabaseManager;
import org.priterex.database.utility.AccessPoint;

public final class DailyReward extends JavaPlugin {

    /**
     * Set at the very start of onEnable, so later steps and registered listeners can already use
     * getInstance.
     */
    private static DailyReward instance;
    private DatabaseManager databaseManager;
    private CooldownTable cooldownTable;

    /**
     * Chooses the cooldown store: when true only cooldownTable is set, when false only timeFile
     * and timeConfiguration are, and the unset ones stay null.
     */
    private boolean useSQL;

    private String prefix;

    /**
     * The single NPC that the interaction listener compares clicked and damaged entities against;
     * null until the first spawn.
     */
    private Entity entity;

    private File locationFile;
    private YamlConfiguration locationConfiguration;

    private File timeFile;
    private YamlConfiguration timeConfiguration;

    @Override
    public void onEnable() {
        instance = this;
        // With false, an existing config.yml is kept and only a missing one is written from the
        // jar.
        this.saveResource("config.yml", false);

        // A missing useSQL key reads as false, so YAML storage is the default.
        if (getConfig().getBoolean("useSQL")) {
            useSQL = true;
            this.saveResource("database-manager.jar", false);

            // The connection is opened before CooldownTable is built, because its constructor
            // creates the table right away.
            this.databaseManager = new DatabaseManager(new AccessPoint(getConfig().getString("sql.host"), getConfig().getString("sql.db"), getConfig().getString("sql.user"), getConfig().getString("sql.pass")));
            databaseManager.connect();

            this.cooldownTable = new CooldownTable(databaseManager);
        } else {
            useSQL = false;

            // times.yml maps "uuid.rewardName" to the epoch millisecond at which that reward
            // becomes available again.
            this.timeFile = new File(getDataFolder(), "times.yml");
            this.timeConfiguration = YamlConfiguration.loadConfiguration(timeFile);
        }

        this.locationFile = new File(getDataFolder(), "locations.yml");
        // Loaded now, so setdailynpc can save into it before the spawn task has run.
        this.locationConfiguration = YamlConfiguration.loadConfiguration(locationFile);

        // Turns "&" colour codes into "§" codes once, so every message can prepend the prefix as
        // is.
        this.prefix = getConfig().getString("prefix").replace("&", "§");

        getCommand("setdailynpc").setExecutor(new SetDailyVillagerCommand());
        getCommand("dailyreward").setExecutor(new DailyRewardCommand());

        Bukkit.getPluginManager().registerEvents(new PlayerInteractEntityListener(), this);

        // Constructing RewardInventory registers its click listener; the instance itself is not
        // kept.
        loadInventories();

        Reward.loadRewards(getConfig());

        // Start NPC spawn task:
        new BukkitRunnable() {
            // Runs once, 100 ticks after enable (about five seconds at 20 ticks per second).
            @Override
            public void run() {
                // Reloads the store that SetDailyVillagerCommand saves into, with any location set
                // meanwhile.
                locationConfiguration = YamlConfiguration.loadConfiguration(getLocationFile());

                // The value was stored as a Location object by SetDailyVillagerCommand, so it
                // reads back as one.
                final Location location = (Location) locationConfiguration.get("Locations.EntityLocation");

                // Without a saved location no NPC appears until an admin runs setdailynpc.
                if (location == null) return;

                spawnNPC(location);
            }
        }.runTaskLater(this, 100L);

    }

    private void loadInventories() {
        new RewardInventory(this);
    }

    @Override
    public void onDisable() {
        // Removing the NPC keeps it out of the saved world, so the next start's spawn task does
        // not add a second copy beside it.
        if (getEntity() != null) {
            getEntity().remove();
        }
        // Closes the SQL connection, so a reload does not leave it open.
        if (databaseManager != null) {
            databaseManager.disconnect();
        }
    }

    public void spawnNPC(final Location location) {
        // Entity.type must name an EntityType constant, or valueOf throws; the cast also needs a
        // living type.
        LivingEntity entity = (LivingEntity) location.getWorld().spawnEntity(location, EntityType.valueOf(getInstance().getConfig().getString("Entity.type")));

        entity.setCustomNameVisible(true);
        // Besides the colour codes, "ae" and "oe" become umlauts, so a configured "Taegliche"
        // shows as "Tägliche".
        entity.setCustomName(getInstance().getConfig().getString("Entity.name")
                .replace("&", "§")
                .replace("ae", "ä")
                .replace("oe", "ö"));
        // Tags the NPC with metadata "npc" set to true, owned by this plugin.
        entity.setMetadata("npc", new FixedMetadataValue(getInstance(), true));
        // Slowness with the longest possible duration, with ambient and particles off so no swirl
        // shows.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1000, false, false));

        // Removes the previously tracked NPC, so only the newest one stands.
        if (getEntity() != null) {
            getEntity().remove();
        }
        setEntity(entity);
    }

    /**
     * Null before onEnable has run.
     */
    public static DailyReward getInstance() {
        return instance;
    }

    public CooldownTable getCooldownTable() {
        return cooldownTable;
    }

    public String getPrefix() {
        return prefix;
    }

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public File getLocationFile() {
        return locationFile;
    }

    public YamlConfiguration getLocationConfiguration() {
        return locationConfiguration;
    }

    public File getTimeFile() {
        return timeFile;
    }

    public YamlConfiguration getTimeConfiguration() {
        return timeConfiguration;
    }

    public boolean isUseSQL() {
        return useSQL;
    }
}
