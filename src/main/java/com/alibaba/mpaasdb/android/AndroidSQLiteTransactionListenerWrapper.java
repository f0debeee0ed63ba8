/*
 * Adapts an Android SQLiteTransactionListener to MPSQLiteTransactionListener. getReal returns the
 * wrapped listener, which AndroidSQLiteDatabaseWrapper casts back when it starts a transaction
 * with a listener, and the three callbacks forward directly.
 */
package com.alibaba.mpaasdb.android;

import android.database.sqlite.SQLiteTransactionListener;

import com.alibaba.mpaasdb.MPSQLiteTransactionListener;

public class AndroidSQLiteTransactionListenerWrapper  implements MPSQLiteTransactionListener {

    private SQLiteTransactionListener listener;

    public AndroidSQLiteTransactionListenerWrapper(SQLiteTransactionListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getReal() {
        return listener;
    }

    @Override
    public void onBegin() {
        listener.onBegin();
    }

    @Override
    public void onCommit() {
        listener.onCommit();
    }

    @Override
    public void onRollback() {
        listener.onRollback();
    }
}
