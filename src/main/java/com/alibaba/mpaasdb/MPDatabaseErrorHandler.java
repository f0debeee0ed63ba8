package com.alibaba.mpaasdb;

import android.database.sqlite.SQLiteDatabase;

public interface MPDatabaseErrorHandler {

    /**
     * getReal gives the library-specific handler, cast by callers.
     */
    public void onCorruption(SQLiteDatabase dbObj);

    /**
     * The real DatabaseErrorHandler
     * @return android.database.DatabaseErrorHandler or com.alibaba.sqlcrypto.DatabaseErrorHandler
     */
    Object getReal();
}
