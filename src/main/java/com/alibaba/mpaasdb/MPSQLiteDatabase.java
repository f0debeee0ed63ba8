/*
 * Declares the operations of a SQLite database in terms that name no concrete backend class, with
 * method names and parameters following those of Android's SQLiteDatabase. Cursor factories,
 * compiled statements and transaction listeners are passed as the MP types from this package.
 * getRealDatabase hands back the underlying database object. Where the platform API uses
 * overloads, this interface uses distinct names (WithLimit, Distinct, WithSignal, WithFactory),
 * and each one adds parameters to a shorter form.
 */
package com.alibaba.mpaasdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public interface MPSQLiteDatabase {
    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    /**
     * Same as update plus conflictAlgorithm, an int code chosen by the caller; this interface
     * defines no constants for it.
     */
    int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm);

    int delete(String table, String whereClause, String[] whereArgs);

    long insert(String table, String nullColumnHack, ContentValues values);

    /**
     * initialValues plays the role of insert's values, and conflictAlgorithm works as in
     * updateWithOnConflict.
     */
    long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm);

    /**
     * Takes the backend-neutral MPCursorFactory rather than a platform factory, so callers never
     * pass a backend type here.
     */
    Cursor rawQueryWithFactory(MPCursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable);

    /**
     * rawQueryWithFactory's parameters plus an Android CancellationSignal.
     */
    Cursor rawQueryWithFactoryAndSignal(MPCursorFactory cursorFactory, String sql, String[] selectionArgs,
                                               String editTable, CancellationSignal cancellationSignal);

    /**
     * Builds the query from separate clauses instead of taking SQL text; limit is a String, not a
     * number.
     */
    Cursor queryWithFactory(MPCursorFactory cursorFactory, boolean distinct, String table, String[] columns,
                                   String selection, String[] selectionArgs, String groupBy,
                                   String having, String orderBy, String limit);

    Cursor queryWithFactoryAndSignal(MPCursorFactory cursorFactory, boolean distinct, String table, String[] columns,
                                            String selection, String[] selectionArgs, String groupBy,
                                            String having, String orderBy, String limit, CancellationSignal cancellationSignal);

    Cursor rawQuery(String sql, String[] selectionArgs);

    /**
     * rawQuery's parameters plus a CancellationSignal.
     */
    Cursor rawQueryWithSignal(String sql, String[] selectionArgs, CancellationSignal cancellationSignal);

    /**
     * Shortest of four structured query forms: queryWithLimit adds limit, queryDistinct adds the
     * distinct flag in front, and queryDistinctWithSignal adds a CancellationSignal at the end.
     */
    Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy);

    Cursor queryWithLimit(String table, String[] columns, String selection,
                                 String[] selectionArgs, String groupBy, String having,
                                 String orderBy, String limit);

    Cursor queryDistinct(boolean distinct, String table, String[] columns,
                                String selection, String[] selectionArgs, String groupBy,
                                String having, String orderBy, String limit);

    Cursor queryDistinctWithSignal(boolean distinct, String table, String[] columns,
                                          String selection, String[] selectionArgs, String groupBy,
                                          String having, String orderBy, String limit, CancellationSignal cancellationSignal);

    /**
     * Returns the statement behind the MPSQLiteStatement interface, so binding and executing also
     * stay backend-neutral.
     */
    MPSQLiteStatement compileStatement(String sql);

    /**
     *
     * @return android.database.sqlite.SQLiteDatabase or com.alibaba.sqlcrypto.sqlite.SQLiteDatabase
     */
    Object getRealDatabase();


    void setVersion(int version);

    /**
     * The listener is the MP type, whose getReal exposes the backend listener.
     */
    void beginTransactionWithListener(MPSQLiteTransactionListener transactionListener);

    /**
     * Unlike execSQLWithBindArgs, takes its bind argument as a single String rather than an Object
     * array.
     */
    @Deprecated
    void execSQL(String sql, String bindArgs);

    @Deprecated
    void execSQLWithArgs(String sql, String bindArgs, String selectionArgs);

    /**
     * Bind values arrive as an Object array, so each element's runtime type is left to the
     * implementation.
     */
    void execSQLWithBindArgs(String sql, Object[] bindArgs);

    void setLocale(Locale locale);

    void setForeignKeyConstraintsEnabled(boolean enable);

    boolean yieldIfContendedSafely(long sleepAfterYieldDelay);

    /**
     * Returns a long where setPageSize returns nothing.
     */
    long setMaximumSize(long numBytes);

    /**
     * Shares insert's parameters under a separate name.
     */
    long insertOrThrow(String table, String nullColumnHack, ContentValues values);

    void beginTransaction();

    void beginTransactionWithListenerNonExclusive(MPSQLiteTransactionListener transactionListener);

    void execSQL(String sql);

    void setLockingEnabled(boolean lockingEnabled);

    boolean isWriteAheadEnabledFor(int numConnections);

    long replace(String table, String nullColumnHack, ContentValues initialValues);

    void endTransaction();

    void setMaxSqlCacheSize(int cacheSize);

    void setPageSize(long numBytes);

    /**
     * Shares replace's parameters under a separate name.
     */
    long replaceOrThrow(String table, String nullColumnHack, ContentValues initialValues);

    void setTransactionSuccessful();

    void close();

    boolean isOpen();

    boolean isReadOnly();

    @Deprecated
    boolean isDbLockedByCurrentThread();

    @Deprecated
    boolean isDbLockedByOtherThreads();

    boolean isWriteAheadLoggingEnabled();

    @Deprecated
    Map<String,String> getSyncedTables();


    int getVersion();

    long getMaximumSize();

    long getPageSize();

    boolean inTransaction();

    /**
     * A non-deprecated method alongside the deprecated isDbLockedByCurrentThread and
     * isDbLockedByOtherThreads.
     */
    boolean isDbLockedByCurrentThreadNow();

    String getPath();

    boolean isReadOnlyMode();

    void reopenReadWrite();

    boolean needUpgrade();

    /**
     * Each attached database is reported as a pair of two strings.
     */
    List<Pair<String, String>> getAttachedDbs();

    boolean isInCompatibilityMode();

    void enableWriteAheadLogging();

    /**
     *  Used to allow returning sub-classes of {@link Cursor} when calling query.
     */
     interface MPCursorFactory {
        /**
         * masterQuery and query are typed Object, so the signature names no backend query class.
         */
        public Cursor newCursor(MPSQLiteDatabase db,
                                Object masterQuery, String editTable,
                                Object query);

        /**
         * The real CursorFactory
         * @return android.database.sqlite.SQLiteDatabase.CursorFactory or com.alibaba.sqlcrypto.sqlite.SQLiteDatabase.CursorFactory
         */
        Object getRealFactory();
    }

}
