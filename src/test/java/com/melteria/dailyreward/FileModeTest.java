/*
 * Each test starts the plugin with file storage from an empty data folder, drives it with
 * ConsoleHost lines, and checks the printed lines, the written YAML files or the plugin's state.
 * restart keeps the data folder, but ConsoleHost forgets players and their permissions, so tests
 * grant perm again after it. Entity ids start at 1 with each start, so the first NPC spawned is
 * entity 1.
 */
package com.melteria.dailyreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melteria.dailyreward.util.Reward;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Test;

/**
 * The plugin through the console host with cooldowns in times.yml: enabling, the NPC, the menu,
 * claims, cooldowns across a restart and disabling.
 */
public class FileModeTest extends PluginTestBase {

    @Before
    public void startServer() throws Exception {
        // No config.yml is written beforehand, so the plugin creates its own, which the first test
        // checks for the rewardRegister key.
        startFresh(false);
    }

    private static void spawnNPC(double x) {
        DailyReward.getInstance().spawnNPC(new Location(Bukkit.getWorld("world"), x, 64, 0));
    }

    @Test
    public void enableCopiesConfigAndRespawnsStoredNPCAfterRestart() throws Exception {
        assertTrue(text("config.yml").contains("rewardRegister"));
        Thread.sleep(START_TASK_MS);
        // The tp puts Steve at 10 64 10, so the NPC is set there, and the location compared after
        // restart proves it was read back.
        run("perm Steve dailyreward.setnpc", "tp Steve 10 64 10", "@Steve /setdailynpc");

        restart();
        // Right after restart the stored NPC is not yet spawned; without an entity 1 ConsoleHost
        // prints "No entity 1", which also satisfies this check.
        assertFalse(run("@Steve hit 1").contains("Damage to Entity 1 (VILLAGER) cancelled"));
        Thread.sleep(START_TASK_MS);
        assertHas(run("@Steve hit 1"), "Damage to Entity 1 (VILLAGER) cancelled");
        assertEquals("world 10.0 64.0 10.0", DailyReward.getInstance().getEntity().getLocation().toString());
    }

    @Test
    public void setDailyNpcSpawnsNamedNPCAndStoresItsLocation() throws Exception {
        Thread.sleep(START_TASK_MS);
        final List<String> out = run("perm Steve dailyreward.setnpc", "@Steve /setdailynpc");

        assertHas(out, "Entity 1 (VILLAGER) spawned at world 0.0 64.0 0.0");
        assertHas(out, "Entity 1 (VILLAGER) is named §eTägliche Belohnung");
        assertHas(out, "Entity 1 (VILLAGER) gets potion effect SLOW 1000 for 2147483647 ticks");
        assertHas(out, "[Steve] §6DailyReward §8» §7Du hast den Tägliche-Belohnung's Villager erfolgreich gesetzt!");
        assertFalse("usage sent after success", out.contains("[Steve] /setdailynpc"));
        assertTrue(text("locations.yml").contains("EntityLocation"));

        // The console has every permission, so the usage line shows the executor refused a sender
        // that is not a player.
        assertHas(run("setdailynpc"), "[CONSOLE] /setdailynpc");
    }

    @Test
    public void menuShowsEachRewardWithPermissionAndAvailability() throws Exception {
        final List<String> out = run("perm Steve dailyreward.reward.daily", "@Steve /dailyreward");

        assertHas(out, "Steve opens \"§eTägliche - Belohnung\" (27 slots)");
        assertHas(out, String.format(MENU_SLOT_11, "§a✔", "§a✔"));
        // Slot 15 shows a reward Steve lacks permission for that is still marked available, so the
        // two marks are decided independently.
        assertHas(out, "  slot 15: 1x WOOL:4 \"§6VIP Belohnung\" [§7Permission: §c✖, §7Verfügbar: §a✔]");
    }

    @Test
    public void npcOpensMenuOnRightClickAndTakesNoDamage() throws Exception {
        spawnNPC(0);

        assertHas(run("@Steve rightclick 1"), "Steve opens \"§eTägliche - Belohnung\" (27 slots)");
        assertHas(run("@Steve hit 1"), "Damage to Entity 1 (VILLAGER) cancelled");
    }

    @Test
    public void claimNeedsPermissionAndRunsARewardCommand() throws Exception {
        run("@Steve /dailyreward");
        // Slot 3 holds no item, so the click produces no output: nothing is taken and no handler
        // prints.
        assertTrue(run("@Steve click 3").isEmpty());

        List<String> out = run(CLAIM);
        assertHas(out, "Steve hears NOTE_BASS");
        assertHas(out, "[Steve] §6DailyReward §8» §cDu hast keine Rechte auf diese Belohnung!");

        out = run("perm Steve dailyreward.reward.daily", "@Steve /dailyreward", CLAIM);
        // Either give line is accepted, so the test does not fix which of the reward's commands
        // runs.
        assertTrue(out.toString(), out.contains("CONSOLE issued server command: /give Steve diamond 1")
                || out.contains("CONSOLE issued server command: /give Steve emerald 3"));
        assertHas(out, "[Steve] §6DailyReward §8» §7Du hast dir deine Tägliche Belohnung erfolgreich abgeholt!");
        assertHas(out, "Steve closes the inventory");
        assertHas(out, "Steve hears LEVEL_UP");
        // Raw slot 27 is own slot 0 (27 minus the 27 menu slots), where give put the item; only
        // the absence of SEVERE lines is checked.
        assertTrue("click on the given item", run("@Steve /dailyreward", "@Steve click 27").stream().noneMatch(line -> line.contains("SEVERE")));
    }

    @Test
    public void fileCooldownRefusesAClaimAndHoldsAcrossRestart() throws Exception {
        run("perm Steve dailyreward.reward.daily", "@Steve /dailyreward", CLAIM);
        assertDayAhead(YamlConfiguration.loadConfiguration(DailyReward.getInstance().getTimeFile()).getLong(STEVE_UUID + ".daily"));

        List<String> out = run("@Steve /dailyreward", CLAIM);
        assertHas(out, "Steve hears VILLAGER_NO");
        assertHas(out, "[Steve] §6DailyReward §8» §cDu hast dir deine Belohnung heute schon abgeholt!!");

        restart();
        // A restart forgets players, so the permission is granted again; the ✖ in the availability
        // mark shows the cooldown was read back from the file.
        assertHas(run("perm Steve dailyreward.reward.daily", "@Steve /dailyreward"), String.format(MENU_SLOT_11, "§a✔", "§c✖"));
    }

    @Test
    public void runOutFileCooldownCanBeClaimedAgain() throws Exception {
        // Writes a time 1 ms in the past straight into the loaded configuration, so the cooldown
        // has already run out.
        DailyReward.getInstance().getTimeConfiguration().set(STEVE_UUID + ".daily", System.currentTimeMillis() - 1);

        assertHas(run("perm Steve dailyreward.reward.daily", "@Steve /dailyreward", CLAIM), "Steve hears LEVEL_UP");
    }

    @Test
    public void disableRemovesTheNPC() throws Exception {
        spawnNPC(0);

        assertHas(stop(), "Entity 1 (VILLAGER) removed");
    }

    @Test
    public void newNPCRemovesTheOldOne() throws Exception {
        spawnNPC(0);
        spawnNPC(10);

        assertHas(run("@Steve hit 2"), "Damage to Entity 2 (VILLAGER) cancelled");
        assertHas(run("@Steve hit 1"), "No entity 1");
        // Exactly one removal at stop means entity 1 is not removed a second time on disable.
        assertEquals(Arrays.asList("Entity 2 (VILLAGER) removed"), stop());
    }

    @Test
    public void clickInAnEarlierOpenedMenuIsStillHandled() throws Exception {
        // Alex opens a menu after Steve, yet Steve's click in his older menu must still claim the
        // reward.
        final List<String> out = run("perm Steve dailyreward.reward.daily", "@Steve /dailyreward", "@Alex /dailyreward", CLAIM);

        assertHas(out, "Steve hears LEVEL_UP");
        assertTrue(out.stream().noneMatch(line -> line.contains(" took ")));
    }

    @Test
    public void onlyRegisteredRewardsAreLoaded() {
        final YamlConfiguration config = YamlConfiguration.loadConfiguration(new StringReader("rewardRegister: [listed]\n"
                + "Reward:\n  listed: {permission: p, displayName: '&bListed', displayMaterial: CHEST, slot: 26, commands: [c]}\n"
                + "  unlisted: {permission: p, displayName: '&bUnlisted', displayMaterial: CHEST, slot: 26, commands: [c]}\n"));
        try {
            Reward.loadRewards(config);

            assertEquals("listed", Reward.getByDisplayName("&bListed").getName());
            assertNull(Reward.getByDisplayName("&bUnlisted"));
        } finally {
            // Rewards live in a static list shared by all tests, so the two loaded here are
            // removed by their slot 26 whether the assertions pass or fail.
            Reward.getRewards().removeIf(reward -> reward.getSlot() == 26);
        }
    }
}
