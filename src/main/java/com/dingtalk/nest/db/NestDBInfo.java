/*
 * Describes one database for the service configuration: its name, its regular tables, its
 * full-text tables, a reader count and a flag for full-text search. NestDBConfig carries a list of
 * these. All fields are public and stored exactly as given.
 */
package com.dingtalk.nest.db;

import java.util.ArrayList;

public final class NestDBInfo {
    public String dbName;

    public ArrayList<NestDBTable> tables;

    /**
     * Kept separately from tables; both lists are stored by reference and may be null.
     */
    public ArrayList<NestFtsTable> ftsTables;

    /**
     * Defaults to zero and is stored without any range check.
     */
    public int readerCount = 0;

    /**
     * Defaults to false and is set independently of whether ftsTables is empty.
     */
    public boolean enableFts = false;

    public NestDBInfo() {
    }

    public NestDBInfo(
            String dbName,
            ArrayList<NestDBTable> tables,
            ArrayList<NestFtsTable> ftsTables,
            int readerCount,
            boolean enableFts) {
        this.dbName = dbName;
        this.tables = tables;
        this.ftsTables = ftsTables;
        this.readerCount = readerCount;
        this.enableFts = enableFts;
    }

    public String getDbName() {
        return dbName;
    }

    public ArrayList<NestDBTable> getTables() {
        return tables;
    }

    public ArrayList<NestFtsTable> getFtsTables() {
        return ftsTables;
    }

    public int getReaderCount() {
        return readerCount;
    }

    public boolean isEnableFts() {
        return enableFts;
    }

    @Override
    public String toString() {
        return "NestDBInfo{"
            + "dbName=" + dbName
            + ",tables=" + tables
            + ",ftsTables=" + ftsTables
            + ",readerCount=" + readerCount
            + ",enableFts=" + enableFts
            + "}";
    }
}
