package org.priterex.database.utility;

import java.sql.Connection;
import java.sql.ResultSet;

import org.priterex.database.exception.ConnectException;
import org.priterex.database.exception.DisconnectException;

/*
    Interface: IDatabase
    Purpose: This interface contains useful methods for a database.
             Note that without knowing what kind of database this interface is based on we have to give the connect
             method an access point.
 */
public interface IDatabase {

    /**
     * Connect and disconnect come in two forms: one signals failure by exception, the other by its
     * boolean result.
     */
    void connect(AccessPoint accessPoint) throws ConnectException;
    boolean connect();

    void disconnect(Connection connection) throws DisconnectException;
    boolean disconnect();
    boolean isConnected();

    void createTable(String tableName, String values);
    void createTables(String[] names, String[] values);

    boolean update(String input);
    boolean update(String input, Object... arguments);

    ResultSet query(String input);
    ResultSet query(String input, Object... arguments);
}
