/*
 * Holds one JDBC connection to a MySQL database built from an AccessPoint, and runs SQL updates
 * and queries over it. Each update and query first checks isConnected and reconnects through
 * connect() when needed, throwing IllegalStateException if that fails. SQL errors during execution
 * are printed and reported as false or null rather than thrown. The connect and disconnect
 * overloads without arguments wrap the throwing variants and turn their exceptions into a boolean.
 * The connection field is the only mutable state, shared by every call.
 */
package org.priterex.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

import org.priterex.database.exception.ConnectException;
import org.priterex.database.exception.DisconnectException;
import org.priterex.database.utility.AccessPoint;
import org.priterex.database.utility.IDatabase;

public class DatabaseManager implements IDatabase {
    private static final String MYSQL_CLASS = "com.mysql.jdbc.Driver";
    private static final String MYSQL_URL = "jdbc:mysql://%s:%s/%s";

    private final AccessPoint accessPoint;
    private final Logger logger;

    private Connection connection;

    public DatabaseManager(AccessPoint accessPoint) {
        this.accessPoint = accessPoint;
        logger = Logger.getLogger("MySQL-Manager");
    }

    public DatabaseManager(AccessPoint accessPoint, Logger logger) {
        this.accessPoint = accessPoint;
        this.logger = logger;
    }

    @Override
    public void connect(AccessPoint accessPoint) throws ConnectException {
        try {
            // An open connection is reused; a new one is opened only when none exists yet or the
            // current one is closed.
            if (getConnection() == null || getConnection().isClosed()) {
                try {
                    Class.forName(MYSQL_CLASS);
                } catch (ClassNotFoundException e) {
                    getLogger().severe("MySQL Driver was not found!");
                    // Returns without throwing, so connect() still reports true and the connection
                    // may stay null.
                    return;
                }

                setConnection(DriverManager.getConnection(String.format(MYSQL_URL, accessPoint.getHostname(), accessPoint.getPort(), accessPoint.getDatabase()),
                                                          accessPoint.getUsername(),
                                                          accessPoint.getPassword()));
            }
        } catch (SQLException throwables) {
            throw new ConnectException(throwables);
        }
    }

    @Override
    public boolean connect() {
        try {
            // Always uses the AccessPoint given to the constructor.
            connect(getAccessPoint());
        } catch (ConnectException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public void disconnect(Connection connection) throws DisconnectException {
        try {
            if (getConnection() == null) {
                return;
            }

            // The field is left set after closing; isConnected then reports false through
            // isClosed, and the next connect opens a new connection.
            connection.close();
        } catch (SQLException throwables) {
            throw new DisconnectException(throwables);
        }
    }

    @Override
    public boolean disconnect() {
        try {
            disconnect(getConnection());
        } catch (DisconnectException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public boolean isConnected() {
        if (getConnection() == null) {
            return false;
        }

        try {
            return !getConnection().isClosed();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }

        return false;
    }

    @Override
    public void createTable(String tableName, String columns) {
        update("CREATE TABLE IF NOT EXISTS " + tableName + " (" + columns + ");");
    }

    @Override
    public void createTables(String[] tableNames, String[] columns) {
        // Names and column definitions are paired by index, so columns needs at least as many
        // entries as tableNames, or an ArrayIndexOutOfBoundsException is thrown.
        int i = 0;

        for (String tableName : tableNames) {
            createTable(tableName, columns[i]);
            i++;
        }
    }

    @Override
    public boolean update(String sql) {
        if (!isConnected()) {
            if (!connect()) {
                throw new IllegalStateException("Cannot execute update if connection is closed!");
            }
        }

        // Catches the case where connect() returned true because the driver class was missing and
        // no connection was set.
        if (getConnection() == null) {
            throw new IllegalStateException("Cannot execute update if connection is closed!");
        }

        // Try-with-resources closes the statement right after the update runs.
        try (PreparedStatement preparedStatement = getConnection().prepareStatement(sql)) {
            preparedStatement.executeUpdate();

            return true;
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean update(String sql, Object... replacements) {
        if (!isConnected()) {
            if (!connect()) {
                throw new IllegalStateException("Cannot execute update if connection is closed!");
            }
        }

        if (getConnection() == null) {
            throw new IllegalStateException("Cannot execute update if connection is closed!");
        }

        try (PreparedStatement preparedStatement = getConnection().prepareStatement(sql)) {
            for (int i = 0; i < replacements.length; i++) {
                // JDBC placeholders are 1-based, so replacements[0] binds to the first "?".
                preparedStatement.setObject(i + 1, replacements[i]);
            }

            preparedStatement.executeUpdate();

            return true;
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }

        return false;
    }

    @Override
    public ResultSet query(String sql) {
        if (!isConnected()) {
            if (!connect()) {
                throw new IllegalStateException("Cannot execute query if connection is closed!");
            }
        }

        if (getConnection() == null) {
            throw new IllegalStateException("Cannot execute query if connection is closed!");
        }

        try {
            // The statement is not closed here because closing it would close the returned
            // ResultSet; the caller has to close it, as TableManager.close does through
            // getStatement.
            PreparedStatement preparedStatement = getConnection().prepareStatement(sql);

            return preparedStatement.executeQuery();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }

        // Callers receive null on any SQL error and must check for it.
        return null;
    }

    @Override
    public ResultSet query(String sql, Object... replacements) {
        if (!isConnected()) {
            if (!connect()) {
                throw new IllegalStateException("Cannot execute query if connection is closed!");
            }
        }

        if (getConnection() == null) {
            throw new IllegalStateException("Cannot execute query if connection is closed!");
        }

        try {
            PreparedStatement preparedStatement = getConnection().prepareStatement(sql);

            for (int i = 0; i < replacements.length; i++) {
                preparedStatement.setObject(i + 1, replacements[i]);
            }

            return preparedStatement.executeQuery();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }

        return null;
    }

    public AccessPoint getAccessPoint() {
        return accessPoint;
    }

    public Logger getLogger() {
        return logger;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }
}
