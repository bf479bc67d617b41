package org.priterex.database.enumeration;

/*
    Class: ColumnType
    Purpose: Contains the SQL types a column can have
 */
public enum ColumnType {

    /**
     * The database fills this column itself when a row is inserted without it.
     */
    PRIMARY_KEY("BIGINT NOT NULL AUTO_INCREMENT"),
    INTEGER("INT"),
    FLOAT("FLOAT"),
    DOUBLE("DOUBLE"),
    LONG("BIGINT"),
    STRING("TEXT"),
    /**
     * 36 characters hold the text form of a UUID: 32 hex digits and 4 hyphens.
     */
    UUID("VARCHAR(36)"),
    BOOLEAN("TINYINT(1)"),
    TIMESTAMP("TIMESTAMP");

    private final String sqlVal;

    ColumnType(String sqlVal) {

        this.sqlVal = sqlVal;
    }

    public String getSqlVal() {

        return this.sqlVal;
    }
}
