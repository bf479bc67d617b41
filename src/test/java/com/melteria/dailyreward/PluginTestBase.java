/*
 * Shared harness for the plugin tests: startFresh deletes the plugin's data folder, optionally
 * writes a config switched to SQL, and starts ConsoleHost. run then feeds it lines and collects
 * what they printed. startFresh must come before run, since ConsoleHost creates the main thread
 * that run uses only in start.
 */
package com.melteria.dailyreward;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.bukkit.ConsoleHost;
import org.junit.After;

/**
 * Starts the plugin in the console host as the server does, in a fresh plugins/DailyReward.
 */
abstract class PluginTestBase {

    static final File DATA = new File("plugins", "DailyReward");
    /**
     * Must equal the UUID ConsoleHost derives from the name Steve, since the plugin stores Steve's
     * cooldown under it.
     */
    static final String STEVE_UUID = "5627dd98-e6be-3c21-b8a8-e92344183641";
    static final String MENU_SLOT_11 = "  slot 11: 1x CHEST:0 \"§aTägliche Belohnung\" [§7Permission: %s, §7Verfügbar: %s]";
    static final String CLAIM = "@Steve click 11";
    static final long DAY = TimeUnit.HOURS.toMillis(24);
    // The 100-tick start task has run after this many ms.
    static final long START_TASK_MS = 5300;

    /**
     * Set by startFresh and cleared by stop, so stopServer skips a server a test already stopped;
     * restart leaves it unchanged.
     */
    private static boolean running;

    static void startFresh(boolean useSQL) throws Exception {
        if (DATA.exists()) {
            try (Stream<Path> paths = Files.walk(DATA.toPath())) {
                // Reverse order deletes files before the directories holding them, since a
                // directory must be empty to be deleted.
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        if (useSQL) {
            DATA.mkdirs();
            final String config = new String(Files.readAllBytes(Paths.get(PluginTestBase.class.getResource("/config.yml").toURI())), StandardCharsets.UTF_8);
            // Only the exact text useSQL: false is replaced, so the packaged config must contain
            // it for SQL mode to be switched on.
            Files.write(new File(DATA, "config.yml").toPath(), config.replace("useSQL: false", "useSQL: true").getBytes(StandardCharsets.UTF_8));
        }
        ConsoleHost.start();
        running = true;
    }

    static List<String> stop() throws Exception {
        running = false;
        return ConsoleHost.stop();
    }

    static void restart() throws Exception {
        ConsoleHost.stop();
        ConsoleHost.start();
    }

    @After
    public void stopServer() throws Exception {
        if (running) {
            stop();
        }
    }

    static List<String> run(String... lines) throws Exception {
        final List<String> out = new ArrayList<>();
        for (String line : lines) {
            out.addAll(ConsoleHost.run(line));
        }
        return out;
    }

    static void assertHas(List<String> out, String line) {
        assertTrue("'" + line + "' not in " + out, out.contains(line));
    }

    static void assertDayAhead(long until) {
        final long left = until - System.currentTimeMillis();
        // Passes when 86340000 < left <= 86400000 ms; for example, a cooldown set 5 s ago leaves
        // 86395000 and passes, while one set over a minute ago fails.
        assertTrue("until " + until + " is not 24 h ahead", left > DAY - 60000 && left <= DAY);
    }

    static String text(String file) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, file).toPath()), StandardCharsets.UTF_8);
    }
}
