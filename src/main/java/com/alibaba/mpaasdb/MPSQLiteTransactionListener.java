package com.alibaba.mpaasdb;

public interface MPSQLiteTransactionListener {

    /**
     * getReal supplies the listener object the underlying library registers.
     */
    void onBegin();

    void onCommit();

    void onRollback();

    /**
     * The real SQLiteTransactionListener
     * @return android.database.sqlite.SQLiteTransactionListener or com.alibaba.sqlcrypto.sqlite.SQLiteTransactionListener
     */
    Object getReal();

}
