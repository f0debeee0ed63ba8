// Stand-in for the maker's bee ColumnType: one stored field of an entry class and its column
package com.alibaba.bee.impl.table;

import java.lang.reflect.Field;

public class ColumnType {
    public final String name;
    public final int sort;
    public final boolean nullable;
    public final String defaultValue;
    public final String indexName;
    public final String uniqueIndexName;
    public final boolean id;
    public final Field field;
    public final FieldConverter fieldConverter;

    ColumnType(Field field, DBColumn column) {
        this.field = field;
        this.name = column.name();
        this.sort = column.sort();
        this.nullable = column.nullable();
        this.defaultValue = column.defaultValue();
        this.indexName = column.indexName();
        this.uniqueIndexName = column.uniqueIndexName();
        this.id = column.id();
        this.fieldConverter = new FieldConverter(field.getType());
        field.setAccessible(true);
    }

    public Object getFieldValue(Object entry) {
        try {
            return field.get(entry);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The column definition for CREATE TABLE / ALTER TABLE. */
    String definition() {
        if (id) {
            return name + " INTEGER PRIMARY KEY AUTOINCREMENT";
        }
        StringBuilder sb = new StringBuilder(name).append(' ').append(fieldConverter.sqlType());
        if (!nullable) {
            sb.append(" NOT NULL");
        }
        if (!defaultValue.isEmpty()) {
            sb.append(" DEFAULT ").append(android.database.DatabaseUtils.sqlEscapeString(defaultValue));
        } else if (!nullable) {
            sb.append(" DEFAULT ").append("TEXT".equals(fieldConverter.sqlType()) ? "''" : "0");
        }
        return sb.toString();
    }
}
