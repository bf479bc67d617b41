package org.priterex.database.utility;

/*
    Class: Column
    Purpose: A column's name and its SQL type text
 */
public class Column {

    private final String name;
    /**
     * SQL type as text, for example VARCHAR(20).
     */
    private final String type;

    /**
     * Neither value is checked.
     */
    public Column(String name, String type) {

        this.name = name;
        this.type = type;
    }

    public String getName() {

        return this.name;
    }

    public String getType() {

        return this.type;
    }
}
