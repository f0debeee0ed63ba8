/*
 * Describes one table index: its name, whether it enforces uniqueness, and the names of the
 * columns it covers. NestDBTable keeps a list of these alongside its columns.
 */
package com.dingtalk.nest.db;

import java.util.ArrayList;

public final class NestDBIndex {
    public String name;

    public boolean unique = false;

    /**
     * Held by reference as passed in, and null after the no-argument constructor.
     */
    public ArrayList<String> columnNames;

    public NestDBIndex() {
    }

    public NestDBIndex(
            String name,
            boolean unique,
            ArrayList<String> columnNames) {
        this.name = name;
        this.unique = unique;
        this.columnNames = columnNames;
    }

    public String getName() {
        return name;
    }

    public boolean isUnique() {
        return unique;
    }

    public ArrayList<String> getColumnNames() {
        return columnNames;
    }

    @Override
    public String toString() {
        return "NestDBIndex{"
            + "indexName=" + name
            + ",isUnique=" + unique
            + ",columnNames=" + columnNames
            + "}";
    }
}
