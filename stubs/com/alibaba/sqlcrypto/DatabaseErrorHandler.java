// Stand-in for the maker's sqlcrypto DatabaseErrorHandler: told when a database is found corrupt
package com.alibaba.sqlcrypto;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;

public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase db);
}
