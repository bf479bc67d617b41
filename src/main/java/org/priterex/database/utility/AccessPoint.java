/*
 * Immutable connection settings handed to DatabaseManager; each getter returns the value given to
 * the constructor unchanged.
 */
package org.priterex.database.utility;

/*
    Class: AccessPoint
    Purpose: Holds where and as whom a database is reached; the port is MySQL's default.
 */
public class AccessPoint {

    /**
     * getPort always returns this constant, so no other port can be chosen.
     */
    private static final int DEFAULT_PORT = 3306;

    private final String hostname;
    private final String database;
    private final String username;
    private final String password;

    /**
     * Values are stored as given, without null or blank checks.
     */
    public AccessPoint(String hostname, String database, String username, String password) {

        this.hostname = hostname;
        this.database = database;
        this.username = username;
        this.password = password;
    }

    public String getHostname() {

        return this.hostname;
    }

    public int getPort() {

        return DEFAULT_PORT;
    }

    public String getDatabase() {

        return this.database;
    }

    public String getUsername() {

        return this.username;
    }

    public String getPassword() {

        return this.password;
    }
}
