package com.alibaba.alimei.orm.query;

import com.alibaba.alimei.orm.AlimeiOrm;

import java.util.ArrayList;
import java.util.List;

/** Reads the rows of a table as entries, all of them or those whose columns equal given values. */
public class Select<T> {

    private final Class<T> mEntryClass;
    private final String mDatabaseName;
    private final String mTable;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mArgs = new ArrayList<>();

    public Select(Class<T> entryClass, String databaseName, String table) {
        mEntryClass = entryClass;
        mDatabaseName = databaseName;
        mTable = table;
    }

    /** Keeps only the rows whose column equals the value, besides the earlier conditions. */
    public Select<T> columnAnd(String column, Object value) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        if (value == null) {
            mWhere.append(column).append(" IS NULL");
        } else {
            mWhere.append(column).append("=?");
            mArgs.add(String.valueOf(value));
        }
        return this;
    }

    public List<T> execute() {
        return AlimeiOrm.read(AlimeiOrm.getDatabase(mDatabaseName).query("\"" + mTable + "\"", null,
                mWhere.length() == 0 ? null : mWhere.toString(), mArgs.toArray(new String[0]),
                null, null, null), mEntryClass);
    }
}
