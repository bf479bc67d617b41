/*
 * RowResult keeps one table row for a TableManager in two maps: values, pre-filled with a null
 * entry for the primary key and every column, and changes, which collects what set stages. Reads
 * through get and the typed getters only look at values, so a value passed to set is not returned
 * by get. update, insert and delete turn these maps into SQL text and pass it to the
 * TableManager's update method.
 */
package org.priterex.database.utility;

import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;

import org.priterex.database.TableManager;

public class RowResult {

    //Variables
    private HashMap<String, Object> values;
    private HashMap<String, Object> changes;
    private TableManager tableManager;

    /*
        Constructor
     */
    public RowResult(TableManager tableManager) {

        this.setValues(new HashMap<>());
        this.setChanges(new HashMap<>());
        this.setTableManager(tableManager);

        // Adding the primary key as a key here lets isEmpty check it and lets update and insert
        // write it.
        this.values.put(tableManager.getPrimary().getName(), null);
        for(Column column : tableManager.getColumns()) {

            this.values.put(column.getName(), null);
        }
    }

    /*
        Methods concerning values
     */

    public void set(String key, Object value) {

        this.changes.put(key, value);
    }

    public Object get(String key) {

        return this.getValues().get(key);
    }

    public UUID getUuid(String key) {

        // A null entry makes UUID.fromString throw, and a stored value that is not a String makes
        // the cast fail.
        return UUID.fromString((String) this.get(key));
    }

    public long getLong(String key) {

        // Unboxing casts like this one and those below throw on a null entry or on a value of
        // another boxed type, such as an Integer read with getLong.
        return (long) this.get(key);
    }

    public double getDouble(String key) {

        return (double) this.get(key);
    }

    public int getInt(String key) {

        return (int) this.get(key);
    }

    public float getFloat(String key) {

        return (float) this.get(key);
    }

    public String getString(String key) {

        return (String) this.get(key);
    }

    public boolean getBoolean(String key) {

        return (boolean) this.get(key);
    }

    // Every column is a key from the start, so a row that was not found has only null values
    public boolean isEmpty() {

        return this.getValues().values().stream().allMatch(Objects::isNull);
    }

    public boolean hasChanges() {

        return this.getChanges().keySet().size() > 0;
    }

    /*
        Methods concerning SQL-stuff
     */

    public boolean update() {

        // The key is read from values, not changes, so the row must have its primary key loaded
        // for the WHERE clause to hit it.
        Object primaryKey = this.get(this.tableManager.getPrimary().getName());

        String sql = "UPDATE " + this.tableManager.getTableName() + " SET %s WHERE " + this.tableManager.getPrimary().getName() + " = '" + escape(primaryKey) + "';";
        String format = "";

        // Walking the keys of values means a staged key that is not a column of this table is
        // never written. Columns come out in HashMap order, for example changes {name: "a'b"}
        // gives "name = 'a''b'".
        for(String key : this.values.keySet()) {

            if(this.changes.containsKey(key)) {
                format += key + " = '" + escape(this.changes.get(key)) + "', ";
            }
        }

        // Nothing changed, nothing to write
        if(format.isEmpty()) {
            return true;
        }

        // Cuts the trailing ", " left by the last entry.
        format = format.substring(0, format.length()-2);
        sql = String.format(sql, format);

        return this.tableManager.update(sql);
    }

    public boolean insert() {

        String sql = "INSERT INTO " + this.getTableManager().getTableName() + " (%s) VALUES (%s);";
        String keyString = "";
        String valueString = "";
        for(String key : this.values.keySet()) {

            // Unlike update, insert leaves out staged entries whose value is null, so those
            // columns get whatever the table itself supplies.
            if(this.changes.get(key) != null) {
                keyString += key + ", ";
                valueString += "'" + escape(this.changes.get(key)) + "', ";
            }
        }

        // Nothing set, no row written
        if(keyString.isEmpty()) {
            return false;
        }

        keyString = keyString.substring(0, keyString.length()-2);
        valueString = valueString.substring(0, valueString.length()-2);

        sql = String.format(sql, keyString, valueString);

        return this.tableManager.update(sql);
    }

    public boolean delete() {

        String sql = "DELETE FROM " + this.getTableManager().getTableName() + " WHERE %s = %s;";

        String primary = this.getTableManager().getPrimary().getName();
        String value = "'" + escape(this.getValues().get(primary)) + "'";

        sql = String.format(sql, primary, value);

        return this.tableManager.update(sql);
    }

    // Escapes backslashes and single quotes so a value cannot leave its quoted SQL literal
    private static String escape(Object value) {

        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }

    /*
        Getter-methods
     */

    public HashMap<String, Object> getValues() {

        return this.values;
    }

    public HashMap<String, Object> getChanges() {

        return this.changes;
    }

    public TableManager getTableManager() {

        return this.tableManager;
    }

    /*
        Setter-methods
     */

    public void setValues(HashMap<String, Object> values) {

        this.values = values;
    }

    public void setChanges(HashMap<String, Object> changes) {

        this.changes = changes;
    }

    public void setTableManager(TableManager tableManager) {

        this.tableManager = tableManager;
    }
}
