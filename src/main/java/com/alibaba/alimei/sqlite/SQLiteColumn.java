package com.alibaba.alimei.sqlite;

/** A column of a table: its name, type and constraints, as a table definition writes it. */
public class SQLiteColumn {

    private final String mName;
    private final SQLiteDataType mType;
    private final boolean mPrimaryKey;
    private final boolean mAutoIncrement;
    private final Object mDefaultValue;
    private final boolean mNotNull;

    public SQLiteColumn(String name, SQLiteDataType type) {
        this(name, type, false, false, null, false);
    }

    public SQLiteColumn(String name, SQLiteDataType type, boolean primaryKey, boolean autoIncrement,
            Object defaultValue, boolean notNull) {
        mName = name;
        mType = type;
        mPrimaryKey = primaryKey;
        mAutoIncrement = autoIncrement;
        mDefaultValue = defaultValue;
        mNotNull = notNull;
    }

    public String getName() {
        return mName;
    }

    /** The column as "name TYPE" with its constraints. */
    public String toDefinition() {
        StringBuilder sb = new StringBuilder(mName).append(' ').append(mType.getSqlType());
        if (mPrimaryKey) {
            sb.append(" PRIMARY KEY");
            if (mAutoIncrement) {
                sb.append(" AUTOINCREMENT");
            }
        }
        if (mNotNull) {
            sb.append(" NOT NULL");
        }
        if (mDefaultValue != null) {
            sb.append(" DEFAULT ");
            if (mDefaultValue instanceof Number || mDefaultValue instanceof Boolean) {
                sb.append(mDefaultValue instanceof Boolean ? (((Boolean) mDefaultValue) ? 1 : 0) : mDefaultValue);
            } else {
                sb.append('\'').append(String.valueOf(mDefaultValue).replace("'", "''")).append('\'');
            }
        }
        return sb.toString();
    }
}
