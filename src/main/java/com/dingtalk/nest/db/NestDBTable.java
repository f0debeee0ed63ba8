/*
 * Describes one regular table for the configuration: its name, its column definitions and its
 * indexes. NestDBInfo keeps a list of these. Both lists are stored as passed and are null after
 * the no-argument constructor.
 */
package com.dingtalk.nest.db;

import java.util.ArrayList;

public final class NestDBTable {
    public String name;

    public ArrayList<NestDBColumn> columns;

    /**
     * Indexes refer to columns by name, and nothing here checks that those names exist in columns.
     */
    public ArrayList<NestDBIndex> indexes;

    public NestDBTable(
            String name,
            ArrayList<NestDBColumn> columns,
            ArrayList<NestDBIndex> indexes) {
        this.name = name;
        this.columns = columns;
        this.indexes = indexes;
    }

    public NestDBTable() {
    }

    public String getName() {
        return name;
    }

    public ArrayList<NestDBColumn> getColumns() {
        return columns;
    }

    public ArrayList<NestDBIndex> getIndexes() {
        return indexes;
    }

    @Override
    public String toString() {
        return "NestDBTable{"
            + "name=" + name
            + ",columns=" + columns
            + ",indexes=" + indexes
            + "}";
    }
}
