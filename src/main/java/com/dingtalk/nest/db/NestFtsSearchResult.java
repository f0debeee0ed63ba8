/*
 * Return value of NestDBManager.ftsQuery, holding a numeric searchResult, the database name, the
 * column names and a list of matched rows. Every field is public and is filled exactly as passed
 * to the constructor.
 */
package com.dingtalk.nest.db;

import java.util.ArrayList;

public final class NestFtsSearchResult {
    /**
     * Defaults to 0 when it is not set.
     */
    public int searchResult = 0;

    public String dbName;

    public ArrayList<String> colNames;

    /**
     * Each row carries its own tableName, so one result can list rows from several tables.
     */
    public ArrayList<NestFtsRowResult> tableResults;

    public NestFtsSearchResult() {
    }

    public NestFtsSearchResult(
            int searchResult,
            String dbName,
            ArrayList<String> colNames,
            ArrayList<NestFtsRowResult> tableResults) {
        this.searchResult = searchResult;
        this.dbName = dbName;
        this.colNames = colNames;
        this.tableResults = tableResults;
    }

    public int getSearchResult() {
        return searchResult;
    }

    public String getDbName() {
        return dbName;
    }

    public ArrayList<String> getColNames() {
        return colNames;
    }

    public ArrayList<NestFtsRowResult> getTableResults() {
        return tableResults;
    }

    @Override
    public String toString() {
        return "NestFtsSearchResult{"
            + "searchResult=" + searchResult
            + ",dbName=" + dbName
            + ",colNames=" + colNames
            + ",tableResults=" + tableResults
            + "}";
    }
}
