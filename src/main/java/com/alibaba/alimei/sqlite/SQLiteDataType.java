package com.alibaba.alimei.sqlite;

/** The type of a column, with the SQLite type that stores it. */
public enum SQLiteDataType {
    Text("TEXT"),
    Integer("INTEGER"),
    Long("INTEGER"),
    Boolean("INTEGER");

    private final String mSqlType;

    SQLiteDataType(String sqlType) {
        mSqlType = sqlType;
    }

    public String getSqlType() {
        return mSqlType;
    }
}
