package com.alibaba.mpaasdb;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * An open helper of a database, plain or encrypted, with the OrmLite access to it. The database
 * calls the on* methods as it is created, upgraded and opened.
 */
public interface MPSQLiteOpenHelper {

    /** The helper that this one wraps. */
    Object getReal();

    String getDatabaseName();

    void setWriteAheadLoggingEnabled(boolean enabled);

    MPSQLiteDatabase getWritableDatabase();

    MPSQLiteDatabase getReadableDatabase();

    void close();

    void setPassword(String password);

    <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException;

    ConnectionSource getConnectionSource();

    void onConfigure(MPSQLiteDatabase db);

    void onCreate(MPSQLiteDatabase db);

    void onCreate(MPSQLiteDatabase db, ConnectionSource connectionSource);

    void onUpgrade(MPSQLiteDatabase db, int oldVersion, int newVersion);

    void onUpgrade(MPSQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion);

    void onDowngrade(MPSQLiteDatabase db, int oldVersion, int newVersion);

    void onOpen(MPSQLiteDatabase db);
}
