/*
 * Holds one matching row from a full-text search: the row's values, the table it came from and its
 * rowid. NestFtsSearchResult collects these in tableResults.
 */
package com.dingtalk.nest.db;

import java.util.ArrayList;

public final class NestFtsRowResult {
    /**
     * Every value is held as a string, whatever the column type.
     */
    public ArrayList<String> rowResult;

    public String tableName;

    /**
     * Zero when the row is built with the no-argument constructor.
     */
    public long rowid = 0;

    public NestFtsRowResult() {
    }

    public NestFtsRowResult(
            ArrayList<String> rowResult,
            String tableName,
            long rowid) {
        this.rowResult = rowResult;
        this.tableName = tableName;
        this.rowid = rowid;
    }

    public ArrayList<String> getRowResult() {
        return rowResult;
    }

    public String getTableName() {
        return tableName;
    }

    public long getRowid() {
        return rowid;
    }

    @Override
    public String toString() {
        return "NestFtsRowResult{"
            + "rowResult=" + rowResult
            + ",tableName=" + tableName
            + ",rowid=" + rowid
            + "}";
    }
}
