/*
 * Stores one cooldown expiry per player and reward in the SQL table "cooldowns" (uuid, reward name
 * as type, and until in epoch milliseconds). isDone and getCooldown both call existsUser before
 * reading, so a single isDone check can run three queries. addToCooldown updates the player's
 * existing row for that reward or inserts a new one.
 */
package com.melteria.dailyreward.sql;

import java.util.UUID;

import org.priterex.database.TableManager;
import org.priterex.database.enumeration.ColumnType;
import org.priterex.database.utility.IDatabase;
import org.priterex.database.utility.RowResult;
import org.priterex.database.utility.RowResultList;

public class CooldownTable extends TableManager {

    public CooldownTable(IDatabase database) {
        super(database, "cooldowns");

        // The primary "id" column is declared here; rows are always looked up by uuid and type.
        setPrimaryColumn("id");
        addColumn("uuid", ColumnType.UUID);
        addColumn("type", ColumnType.STRING);
        addColumn("until", ColumnType.LONG);

        createTable();
    }

    public boolean existsUser(UUID uuid, final String type) {
        final String sql = "SELECT * FROM " + getTableName() + " WHERE uuid = ? AND type= ?";
        final RowResultList rowResults = getRowResultList(sql, uuid.toString(), type);

        return !rowResults.isEmpty();
    }

    /**
     * Done means the stored until is strictly in the past: with until 87,400,000, a check at
     * exactly 87,400,000 still returns false.
     */
    public boolean isDone(final UUID uuid, final String type) {
        boolean done;

        if (existsUser(uuid, type)) {
            done = System.currentTimeMillis() > getCooldown(uuid, type);
        } else {
            done = true;
        }

        return done;
    }

    public void removeFromCooldown(final UUID uuid, final String type) {
        final String sql = "SELECT * FROM " + getTableName() + " WHERE uuid= ? AND type= ?";
        final RowResultList rowResults = getRowResultList(sql, uuid.toString(), type);

        // Deletes only the first matching row.
        rowResults.get(0).delete();
    }

    /**
     * time is a duration added to the current time, not a timestamp.
     */
    public void addToCooldown(final UUID uuid, final long time, final String type) {
        final long nextUse = System.currentTimeMillis() + time;

        if (existsUser(uuid, type)) {
            final RowResult rowResult = getRowResult("SELECT * FROM " + getTableName() + " WHERE uuid= ? AND type= ?", uuid.toString(), type);
            rowResult.set("until", nextUse);
            rowResult.update();
        } else {
            getDatabase().update("INSERT INTO " + getTableName() + " (uuid, type, until) VALUES ('" + uuid.toString() + "', '" + type + "', '" + nextUse + "')");
        }
    }

    public long getCooldown(final UUID uuid, final String type) {
        if (existsUser(uuid, type)) {
            final String sql = "SELECT until FROM " + getTableName() + " WHERE uuid = ? AND type = ?";
            final RowResult rowResult = getRowResult(sql, uuid.toString(), type);

            return rowResult.getLong("until");
        } else {
            // Zero lies before any current time, so a player without a row counts as done.
            return 0;
        }
    }

}
