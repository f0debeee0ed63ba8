package com.alibaba.alimei.orm.query;

import com.alibaba.alimei.orm.AlimeiOrm;

/** Deletes the rows of a table that a where clause picks, or all rows without one. */
public class Delete {

    private final String mDatabaseName;
    private final String mTable;
    private String mWhere;
    private String[] mArgs;

    public Delete(Class<?> entryClass, String databaseName, String table) {
        mDatabaseName = databaseName;
        mTable = table;
    }

    /** The clause with ? for each argument, in order. */
    public Delete where(String clause, Object[] args) {
        mWhere = clause;
        mArgs = null;
        if (args != null) {
            mArgs = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                mArgs[i] = args[i] == null ? null : String.valueOf(args[i]);
            }
        }
        return this;
    }

    /** The number of rows deleted. */
    public int execute() {
        return AlimeiOrm.getDatabase(mDatabaseName).delete("\"" + mTable + "\"", mWhere, mArgs);
    }
}
