/*
 * Adapts an Android SQLiteStatement to MPSQLiteStatement by forwarding each call to the single
 * wrapped statement. Instances come from AndroidSQLiteDatabaseWrapper.compileStatement. Bind
 * values first, then run one of the execute or simpleQuery methods, and close the wrapper when
 * done.
 */
package com.alibaba.mpaasdb.android;

import android.database.sqlite.SQLiteStatement;
import android.os.ParcelFileDescriptor;

import com.alibaba.mpaasdb.MPSQLiteStatement;

/**
 * Android SQLiteStatement实现,Statement
 */

public class AndroidSQLiteStatementWrapper implements MPSQLiteStatement {

    private SQLiteStatement statement;

    public AndroidSQLiteStatementWrapper(SQLiteStatement statement) {
        this.statement = statement;
    }

    /**
     * Returns the wrapped SQLiteStatement so callers can use it directly.
     */
    @Override
    public Object getReal() {
        return statement;
    }

    @Override
    public void close() {
        statement.close();
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        return statement.simpleQueryForString();
    }

    @Override
    public ParcelFileDescriptor simpleQueryForBlobFileDescriptor() {
        return statement.simpleQueryForBlobFileDescriptor();
    }

    /**
     * Bind indexes are 1-based as in SQLite, so the first ? placeholder is index 1.
     */
    @Override
    public void bindNull(int index) {
        statement.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value) {
        statement.bindLong(index,value);
    }

    @Override
    public void bindDouble(int index, double value) {
        statement.bindDouble(index,value);
    }

    @Override
    public void bindString(int index, String value) {
        statement.bindString(index,value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        statement.bindBlob(index,value);
    }
}
