// Stand-in for the maker's bee DatabaseUtils: builds the SQL of entry classes (insert, replace, update, clear) and caches their table info
package com.alibaba.bee;

import com.alibaba.bee.impl.table.ColumnType;
import com.alibaba.bee.impl.table.TableInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DatabaseUtils {
    private static final String[] CONFLICT = {"", " OR ROLLBACK", " OR ABORT", " OR FAIL", " OR IGNORE", " OR REPLACE"};
    private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<>();

    public static TableInfo getTableInfo(Class<?> entryClass) {
        TableInfo info = TABLES.get(entryClass);
        if (info == null) {
            info = new TableInfo(entryClass);
            TABLES.put(entryClass, info);
        }
        return info;
    }

    /** "_id" and the entry's columns, in sort order. */
    public static String[] getColumnNames(Class<?> entryClass) {
        ColumnType[] columns = getTableInfo(entryClass).getColumnTypes();
        boolean rowId = getTableInfo(entryClass).keyName().equals("_id");
        String[] names = new String[columns.length + (rowId ? 1 : 0)];
        if (rowId) {
            names[0] = "_id";
        }
        for (int i = 0; i < columns.length; i++) {
            names[i + (rowId ? 1 : 0)] = columns[i].name;
        }
        return names;
    }

    public static String getInsertStatement(Class<?> entryClass, String table) {
        return getInsertWithOnConflict(entryClass, table, 0);
    }

    /** INSERT with one of SQLiteDatabase's CONFLICT_* algorithms. */
    public static String getInsertWithOnConflict(Class<?> entryClass, String table, int conflictAlgorithm) {
        ColumnType[] columns = getTableInfo(entryClass).getColumnTypes();
        StringBuilder sql = new StringBuilder("INSERT")
                .append(conflictAlgorithm > 0 && conflictAlgorithm < CONFLICT.length ? CONFLICT[conflictAlgorithm] : "")
                .append(" INTO ").append(table).append(" (");
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? "" : ",").append(columns[i].name);
            values.append(i == 0 ? "?" : ",?");
        }
        return sql.append(") VALUES (").append(values).append(')').toString();
    }

    public static String getReplaceStatement(Class<?> entryClass, String table) {
        return getInsertWithOnConflict(entryClass, table, 5);
    }

    /** UPDATE of every column, keyed by the unique-index columns (else by _id, bound after the columns). */
    public static String getUpdateStatement(Class<?> entryClass, String table) {
        TableInfo info = getTableInfo(entryClass);
        ColumnType[] columns = info.getColumnTypes();
        StringBuilder sql = new StringBuilder("UPDATE ").append(table).append(" SET ");
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? "" : ",").append(columns[i].name).append("=?").append(i + 1);
        }
        List<ColumnType> keys = info.uniqueColumns();
        sql.append(" WHERE ");
        if (keys.isEmpty()) {
            return sql.append(info.keyName()).append("=?").append(columns.length + 1).toString();
        }
        for (int k = 0; k < keys.size(); k++) {
            int position = 0;
            for (int i = 0; i < columns.length; i++) {
                if (columns[i] == keys.get(k)) {
                    position = i + 1;
                }
            }
            sql.append(k == 0 ? "" : " AND ").append(keys.get(k).name).append("=?").append(position);
        }
        return sql.toString();
    }

    public static String getClearTableStatement(String table) {
        return "DELETE FROM " + table;
    }

    public static String sqlEscapeString(String value) {
        return android.database.DatabaseUtils.sqlEscapeString(value);
    }
}
