/*
 * Declares a compiled SQL statement that names no backend: values are bound by index, the
 * statement runs through execute, executeUpdateDelete, executeInsert or a simpleQueryFor method,
 * and close ends it; getReal returns the underlying statement.
 */
package com.alibaba.mpaasdb;

import android.os.ParcelFileDescriptor;

public interface MPSQLiteStatement {

    void bindNull(int index);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);

    void execute();

    void close();

    int executeUpdateDelete();

    long executeInsert();

    long simpleQueryForLong();

    String simpleQueryForString();

    ParcelFileDescriptor simpleQueryForBlobFileDescriptor();

    /**
     * The real SQLiteStatement
     * @return android.database.sqlite.SQLiteStatement or com.alibaba.sqlcrypto.sqlite.SQLiteStatement
     */
    Object getReal();

}
