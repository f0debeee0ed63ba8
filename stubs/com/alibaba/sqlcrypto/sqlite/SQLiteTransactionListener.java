// Stand-in for the maker's sqlcrypto SQLiteTransactionListener: told when a transaction begins, commits or rolls back
package com.alibaba.sqlcrypto.sqlite;

public interface SQLiteTransactionListener {
    void onBegin();

    void onCommit();

    void onRollback();
}
