/*
 * Before each test a DatabaseManager connects and drops the cooldowns, scores and notes tables, so
 * each test begins without them. Its query override records every ResultSet returned, so a test
 * can check afterwards that the library closed them. Only sqlCooldownIsStoredAndHoldsAcrossRestart
 * starts the plugin; the others call CooldownTable, TableManager and RowResult directly.
 */
package com.melteria.dailyreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melteria.dailyreward.sql.CooldownTable;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.priterex.database.DatabaseManager;
import org.priterex.database.TableManager;
import org.priterex.database.enumeration.ColumnType;
import org.priterex.database.utility.AccessPoint;
import org.priterex.database.utility.RowResult;

/**
 * Cooldowns in the database and the database library against the MariaDB that .ci/run starts,
 * with the database and user config.yml names.
 */
public class SqlModeTest extends PluginTestBase {

    /**
     * JUnit creates a new instance for each test, so this list holds only the result sets of the
     * current test.
     */
    private final List<ResultSet> queried = new ArrayList<>();
    private DatabaseManager database;

    @Before
    public void connect() {
        database = new DatabaseManager(new AccessPoint("localhost", "dailyreward", "dailyreward", "dailyreward")) {
            @Override
            public ResultSet query(String sql, Object... replacements) {
                final ResultSet resultSet = super.query(sql, replacements);
                queried.add(resultSet);
                return resultSet;
            }
        };
        assertTrue(database.connect());
        // Dropping before rather than after each test also clears tables a failed earlier run left
        // behind.
        database.update("DROP TABLE IF EXISTS cooldowns, scores, notes");
    }

    @After
    public void disconnect() {
        database.disconnect();
    }

    @Test
    public void sqlCooldownIsStoredAndHoldsAcrossRestart() throws Exception {
        startFresh(true);
        run("perm Steve dailyreward.reward.daily", "@Steve /dailyreward", CLAIM);
        final ResultSet rows = database.query("SELECT until FROM cooldowns WHERE uuid = ? AND type = ?", STEVE_UUID, "daily");
        assertTrue(rows.next());
        assertDayAhead(rows.getLong(1));
        assertFalse(rows.next());

        restart();
        final List<String> out = run("perm Steve dailyreward.reward.daily", "@Steve /dailyreward", CLAIM);
        // After restart the menu marks the daily reward unavailable and the claim is refused, so
        // the cooldown was read from the database.
        assertHas(out, String.format(MENU_SLOT_11, "§a✔", "§c✖"));
        assertHas(out, "Steve hears VILLAGER_NO");
    }

    @Test
    public void cooldownTableRenewsARunOutRowAndRemovesIt() throws Exception {
        final CooldownTable table = new CooldownTable(database);
        final UUID steve = UUID.randomUUID();
        final UUID alex = UUID.randomUUID();
        // With no row, getCooldown gives 0 and the user counts as done.
        assertEquals(0, table.getCooldown(steve, "daily"));
        assertTrue(table.isDone(steve, "daily"));

        table.addToCooldown(steve, DAY, "daily");
        assertFalse(table.isDone(steve, "daily"));
        // An until of 1 ms after the epoch lies in the past, so the row has run out while still
        // existing.
        database.update("UPDATE cooldowns SET until = ? WHERE uuid = ?", 1L, steve.toString());
        assertTrue(table.isDone(steve, "daily"));

        table.addToCooldown(steve, DAY, "daily");
        table.addToCooldown(alex, DAY, "daily");
        assertDayAhead(table.getCooldown(steve, "daily"));
        // Two rows for two users show that renewing Steve's run-out row did not add a second one.
        assertEquals(2, table.getRowResultList("SELECT * FROM cooldowns").size());

        table.removeFromCooldown(steve, "daily");
        assertFalse(table.existsUser(steve, "daily"));
        assertTrue(table.existsUser(alex, "daily"));
        // Here queried holds only sets that CooldownTable requested, since this test never calls
        // query itself.
        for (ResultSet read : queried) {
            assertTrue("result set left open", read.isClosed());
        }
    }

    @Test
    public void tablesAndRowsAreCreatedReadChangedAndDeleted() throws Exception {
        final TableManager scores = new TableManager(database, "scores");
        // id becomes the primary column; the other columns take either a ColumnType or raw SQL
        // type text.
        scores.setPrimaryColumn("id");
        scores.addColumn("player", ColumnType.UUID);
        scores.addColumn("points", ColumnType.INTEGER);
        scores.addColumn("ratio", ColumnType.DOUBLE);
        scores.addColumn("active", ColumnType.BOOLEAN);
        scores.addColumn("note", "VARCHAR(20)");
        scores.createTable();
        final UUID player = UUID.randomUUID();
        final RowResult row = new RowResult(scores);
        row.set("player", player);
        row.set("points", 7);
        row.set("ratio", 0.5);
        // The integer 1 stored in the BOOLEAN column must read back as true.
        row.set("active", 1);
        // A quote here and the percent sign later must come back unchanged.
        row.set("note", "it's");
        row.insert();

        final RowResult read = scores.getRowResult("SELECT * FROM scores WHERE player = ?", player.toString());
        assertEquals(player, read.getUuid("player"));
        assertEquals(7, read.getInt("points"));
        assertEquals(0.5, read.getDouble("ratio"), 0);
        assertTrue(read.getBoolean("active"));
        assertEquals("it's", read.getString("note"));
        assertFalse(read.isEmpty());
        read.set("points", 9);
        read.set("note", "100%");
        assertTrue(read.update());
        final RowResult changed = scores.getRowResult("SELECT * FROM scores");
        assertEquals(9, changed.getInt("points"));
        assertEquals("100%", changed.getString("note"));
        // update returns true even when no value changed since the row was read.
        assertTrue("update without changes", changed.update());
        final RowResult twin = new RowResult(scores);
        twin.set("id", changed.get("id"));
        // Inserting a second row with an id already taken returns false rather than throwing.
        assertFalse("insert of a taken id", twin.insert());
        read.delete();
        assertTrue(scores.getRowResultList("SELECT * FROM scores").isEmpty());

        database.createTables(new String[]{"notes"}, new String[]{"text TEXT"});
        database.update("INSERT INTO notes VALUES ('a')");
        final ResultSet count = database.query("SELECT COUNT(*) FROM notes");
        assertTrue(count.next());
        assertEquals(1, count.getInt(1));
    }

    @Test
    public void libraryErrorPaths() {
        // A wrong password makes connect return false rather than throw.
        assertFalse(new DatabaseManager(new AccessPoint("localhost", "dailyreward", "dailyreward", "wrong")).connect());

        database.disconnect();
        assertFalse(database.isConnected());
        // update reconnects a disconnected manager before running, so it succeeds and leaves the
        // manager connected.
        assertTrue(database.update("CREATE TABLE notes (text TEXT)"));
        assertTrue(database.isConnected());
        // Invalid SQL is reported by returning false.
        assertFalse(database.update("NOT SQL"));

        final CooldownTable table = new CooldownTable(database);
        // A query on a missing table still yields a row object, whose values are null.
        assertNull(table.getRowResult("SELECT * FROM missing").get("until"));
        assertNull(table.getRowResult("SELECT * FROM cooldowns").get("until"));
        // An empty result gives an empty RowResult, not null.
        assertTrue(table.getRowResult("SELECT * FROM cooldowns").isEmpty());
    }
}
