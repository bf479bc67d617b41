/*
 * Describes one table as an ordered set of column definitions, builds its CREATE TABLE statement
 * and maps query rows into RowResult objects through the IDatabase it wraps. Columns are added
 * with addColumn or setPrimaryColumn before createTable, and the LinkedHashSet keeps them in
 * insertion order in the generated SQL. The row readers copy a value only when its column label is
 * already a key in a RowResult created with this manager, and they close the statement behind each
 * result set when done.
 */
package org.priterex.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashSet;
import java.util.Set;

import lombok.Data;
import org.priterex.database.enumeration.ColumnType;
import org.priterex.database.utility.Column;
import org.priterex.database.utility.IDatabase;
import org.priterex.database.utility.RowResult;
import org.priterex.database.utility.RowResultList;

@Data
public class TableManager {
    private final IDatabase database;
    private final String tableName;

    private Set<Column> columns = new LinkedHashSet<>();
    private Column primary;

    public TableManager(IDatabase database,
                        String tableName) {
        this.database = database;
        this.tableName = tableName;
    }

    public void setPrimaryColumn(String name) {
        // The PRIMARY KEY clause rides inside the type string, so createTable's "name type" output
        // becomes e.g. "id <primary type>, PRIMARY KEY (id)"; primary always refers to the most
        // recent call.
        Column column = new Column(name, ColumnType.PRIMARY_KEY.getSqlVal() + ", PRIMARY KEY (" + name + ")");
        columns.add(column);
        this.primary = column;
    }

    public void createTable() {
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + "(%s);";
        String columns = "";

        for (Column column : this.columns) {
            columns += column.getName() + " " + column.getType() + ", ";
        }

        // Drops the trailing ", ": "id INT, name TEXT, " becomes "id INT, name TEXT". With no
        // columns the string is empty and substring(0, -2) throws StringIndexOutOfBoundsException.
        columns = columns.substring(0, columns.length() - 2);

        update(String.format(sql, columns));
    }

    public void addColumn(String name, String type) {
        columns.add(new Column(name, type));
    }

    public void addColumn(String name, ColumnType type) {
        columns.add(new Column(name, type.getSqlVal()));
    }

    public RowResult getRowResult(String sql, Object... replacements) {
        RowResult result = new RowResult(this);

        ResultSet resultSet = database.query(sql, replacements);

        if (resultSet == null) {
            return result;
        }

        try {
            // Only the first row is read; an empty result returns the RowResult unchanged.
            if (!resultSet.next()) {
                return result;
            }

            for (int i = 1; i <= resultSet.getMetaData().getColumnCount(); i++) {
                String label = resultSet.getMetaData().getColumnLabel(i);

                // Labels the RowResult has no key for are skipped.
                if (result.getValues().containsKey(label)) {
                    result.getValues().replace(label, resultSet.getObject(i));
                }
            }
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        } finally {
            // Runs on success and on error, so the statement left open by the query is always
            // closed once the result set is non-null.
            close(resultSet);
        }

        return result;
    }

    public RowResultList getRowResultList(String sql, Object... replacements) {
        RowResultList results = new RowResultList();

        ResultSet resultSet = database.query(sql, replacements);

        if (resultSet == null) {
            return results;
        }

        try {
            while (resultSet.next()) {
                // A fresh RowResult per row, so rows never share a value map.
                RowResult rowResult = new RowResult(this);

                for (int i = 1; i <= resultSet.getMetaData().getColumnCount(); i++) {
                    String label = resultSet.getMetaData().getColumnLabel(i);

                    if (rowResult.getValues().containsKey(label)) {
                        rowResult.getValues().replace(label, resultSet.getObject(i));
                    }
                }

                results.add(rowResult);
            }
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        } finally {
            close(resultSet);
        }

        return results;
    }

    /**
     * Closes the statement behind a read result set, and with it the result set.
     */
    private void close(ResultSet resultSet) {
        try {
            resultSet.getStatement().close();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    public boolean update(String sql) {
        // Returns false when the SQL fails; an unreachable database throws IllegalStateException
        // instead.
        return database.update(sql);
    }
}
