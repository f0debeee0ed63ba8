// Stand-in for the maker's bee table info: the table name, columns (in @DBColumn sort order) and SQL of an entry class
package com.alibaba.bee.impl.table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TableInfo {
    private final String tableName;
    private final ColumnType[] columnTypes;

    public TableInfo(Class<?> entryClass) {
        DBTable table = entryClass.getAnnotation(DBTable.class);
        tableName = table != null && !table.name().isEmpty() ? table.name() : entryClass.getSimpleName();
        List<ColumnType> columns = new ArrayList<>();
        for (Class<?> c = entryClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                DBColumn column = f.getAnnotation(DBColumn.class);
                if (column != null && !Modifier.isStatic(f.getModifiers())) {
                    columns.add(new ColumnType(f, column));
                }
            }
        }
        columns.sort(Comparator.comparingInt(c -> c.sort));
        columnTypes = columns.toArray(new ColumnType[0]);
    }

    public String getTableName() {
        return tableName;
    }

    /** The row key's column: the @DBColumn(id = true) one, else _id. */
    public String keyName() {
        for (ColumnType c : columnTypes) {
            if (c.id) {
                return c.name;
            }
        }
        return "_id";
    }

    public ColumnType[] getColumnTypes() {
        return columnTypes;
    }

    /** CREATE TABLE and CREATE INDEX statements for the given table name. */
    public List<String> createStatements(String table) {
        List<String> sql = new ArrayList<>();
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (").append(keyName().equals("_id") ? "_id INTEGER PRIMARY KEY AUTOINCREMENT, " : "");
        Map<String, List<String>> indexes = new LinkedHashMap<>();
        Map<String, List<String>> uniques = new LinkedHashMap<>();
        // An index name may end in ":n", the column's place in that index (its sort order here)
        for (int i = 0; i < columnTypes.length; i++) {
            ColumnType c = columnTypes[i];
            create.append(i == 0 ? "" : ", ").append(c.definition());
            if (!c.indexName.isEmpty()) {
                indexes.computeIfAbsent(c.indexName.split(":")[0], k -> new ArrayList<>()).add(c.name);
            }
            if (!c.uniqueIndexName.isEmpty()) {
                uniques.computeIfAbsent(c.uniqueIndexName.split(":")[0], k -> new ArrayList<>()).add(c.name);
            }
        }
        sql.add(create.append(')').toString());
        for (Map.Entry<String, List<String>> e : uniques.entrySet()) {
            sql.add("CREATE UNIQUE INDEX IF NOT EXISTS " + table + "_" + e.getKey() + " ON " + table
                    + " (" + String.join(",", e.getValue()) + ")");
        }
        for (Map.Entry<String, List<String>> e : indexes.entrySet()) {
            sql.add("CREATE INDEX IF NOT EXISTS " + table + "_" + e.getKey() + " ON " + table
                    + " (" + String.join(",", e.getValue()) + ")");
        }
        return sql;
    }

    /** The columns of the unique indexes, used as the key of update statements. */
    public List<ColumnType> uniqueColumns() {
        List<ColumnType> out = new ArrayList<>();
        for (ColumnType c : columnTypes) {
            if (!c.uniqueIndexName.isEmpty()) {
                out.add(c);
            }
        }
        return out;
    }
}
