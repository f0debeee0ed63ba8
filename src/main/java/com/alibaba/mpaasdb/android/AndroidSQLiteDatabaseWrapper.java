/*
 * Adapts an Android SQLiteDatabase to the MPSQLiteDatabase interface by forwarding every call to
 * the single wrapped instance. Return values and Cursors from Android pass back unchanged. The one
 * exception is compileStatement, which wraps the Android statement in an
 * AndroidSQLiteStatementWrapper. Transaction listeners and cursor factories of the library's own
 * types are unwrapped through getReal or getRealFactory and cast to the Android types before the
 * call. No state is kept beyond the database reference, so transaction nesting, locking and open
 * or closed status are all those of the wrapped database.
 */
package com.alibaba.mpaasdb.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Pair;

import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alibaba.mpaasdb.MPSQLiteStatement;
import com.alibaba.mpaasdb.MPSQLiteTransactionListener;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Android SQLiteDatabase实现
 */
public class AndroidSQLiteDatabaseWrapper  implements MPSQLiteDatabase {

    /**
     * The only state, set once in the constructor. Every method dereferences it without a null
     * check, so callers must pass a non-null database.
     */
    private SQLiteDatabase database;

    /**
     * Stores the given database as is and opens or checks nothing. The caller keeps owning its
     * lifecycle until close() is called on this wrapper.
     */
    public AndroidSQLiteDatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Returns the wrapped SQLiteDatabase typed as Object, so interface users can reach
     * Android-only features by casting it back to SQLiteDatabase.
     */
    @Override
    public Object getRealDatabase() {
        return database;
    }

    @Override
    public void setLockingEnabled(boolean lockingEnabled) {
        database.setLockingEnabled(lockingEnabled);
    }

    /**
     * Transaction calls forward one to one, so Android's pairing rule applies: each begin variant
     * needs a matching endTransaction(), and setTransactionSuccessful() must come before it or the
     * work is rolled back.
     */
    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void beginTransactionNonExclusive() {
        database.beginTransactionNonExclusive();
    }

    /**
     * Unwraps the library listener through getReal(). The object returned must be a
     * SQLiteTransactionListener, as AndroidSQLiteTransactionListenerWrapper returns, or the cast
     * throws ClassCastException. A null argument is forwarded as a null listener.
     */
    @Override
    public void beginTransactionWithListener(MPSQLiteTransactionListener transactionListener) {
        SQLiteTransactionListener listener = null;
        if (transactionListener != null) {
            listener = (SQLiteTransactionListener) transactionListener.getReal();
        }
        database.beginTransactionWithListener(listener);
    }

    /**
     * Same unwrapping as beginTransactionWithListener, but Android starts the transaction in its
     * non-exclusive (immediate) mode.
     */
    @Override
    public void beginTransactionWithListenerNonExclusive(MPSQLiteTransactionListener transactionListener) {
        SQLiteTransactionListener listener = null;
        if (transactionListener != null) {
            listener = (SQLiteTransactionListener) transactionListener.getReal();
        }
        database.beginTransactionWithListenerNonExclusive(listener);
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public boolean inTransaction() {
        return database.inTransaction();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return database.isDbLockedByCurrentThread();
    }

    @Override
    public boolean isDbLockedByOtherThreads() {
        return database.isDbLockedByOtherThreads();
    }

    /**
     * Returns whether the lock was handed to a waiting thread. The caller's transaction continues
     * afterwards and still needs its own endTransaction().
     */
    @Override
    public boolean yieldIfContendedSafely() {
        return database.yieldIfContendedSafely();
    }

    @Override
    public boolean yieldIfContended() {
        return database.yieldIfContended();
    }

    @Override
    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return database.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    @Override
    public Map<String, String> getSyncedTables() {
        return database.getSyncedTables();
    }

    /**
     * Version and size accessors act directly on the wrapped database's settings. setMaximumSize
     * returns the size Android actually applied, which it rounds to a multiple of the page size.
     */
    @Override
    public int getVersion() {
        return database.getVersion();
    }

    @Override
    public void setVersion(int version) {
        database.setVersion(version);
    }

    @Override
    public long getMaximumSize() {
        return database.getMaximumSize();
    }

    @Override
    public long setMaximumSize(long numBytes) {
        return database.setMaximumSize(numBytes);
    }

    @Override
    public long getPageSize() {
        return database.getPageSize();
    }

    @Override
    public void setPageSize(long numBytes) {
        database.setPageSize(numBytes);
    }

    @Override
    public void markTableSyncable(String table, String mappedObjectId) {
        database.markTableSyncable(table, mappedObjectId);
    }

    @Override
    public void markTableSyncable(String table, String deletedTable, String foreignKey) {
        database.markTableSyncable(table, deletedTable, foreignKey);
    }

    /**
     * Each call compiles a new Android statement and wraps it in a fresh
     * AndroidSQLiteStatementWrapper. The caller owns the result and releases it through the
     * wrapper's close().
     */
    @Override
    public MPSQLiteStatement compileStatement(String sql) {
        return new AndroidSQLiteStatementWrapper(database.compileStatement(sql));
    }

    /**
     * Maps onto Android's query overload that takes the distinct flag and a limit string. Null
     * clauses are passed through, and Android leaves them out of the generated SQL.
     */
    @Override
    public Cursor queryDistinct(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return database.query(distinct,table,columns,selection,selectionArgs,groupBy,having,orderBy,limit);
    }

    /**
     * Same as queryDistinct, plus a CancellationSignal that lets another thread cancel the running
     * query.
     */
    @Override
    public Cursor queryDistinctWithSignal(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        return database.query(distinct,table,columns,selection,selectionArgs,groupBy,having,orderBy,limit,cancellationSignal);
    }

    /**
     * A non-null factory is unwrapped via getRealFactory() and cast to
     * SQLiteDatabase.CursorFactory, so it must wrap an Android factory or the cast throws
     * ClassCastException. A null factory is passed as null, which gives Android's default cursor.
     */
    @Override
    public Cursor queryWithFactory(MPCursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        SQLiteDatabase.CursorFactory androidCursorFactory = null;
        if (cursorFactory != null) {
            androidCursorFactory = (SQLiteDatabase.CursorFactory) cursorFactory.getRealFactory();
        }
        return database.queryWithFactory(androidCursorFactory,distinct,table,columns,selection,selectionArgs,groupBy,having,orderBy,limit);
    }

    /**
     * Same factory unwrapping as queryWithFactory, with a CancellationSignal added for cancelling
     * the query.
     */
    @Override
    public Cursor queryWithFactoryAndSignal(MPCursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        SQLiteDatabase.CursorFactory androidCursorFactory = null;
        if (cursorFactory != null) {
            androidCursorFactory = (SQLiteDatabase.CursorFactory) cursorFactory.getRealFactory();
        }
        return database.queryWithFactory(androidCursorFactory,distinct,table,columns,selection,selectionArgs,groupBy,having,orderBy,limit,cancellationSignal);
    }

    /**
     * Android's seven-argument query, with no distinct flag and no limit. queryWithLimit below
     * adds the limit string.
     */
    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return database.query(table,columns,selection,selectionArgs,groupBy,having,orderBy);
    }

    @Override
    public Cursor queryWithLimit(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return database.query(table,columns,selection,selectionArgs,groupBy,having,orderBy,limit);
    }

    /**
     * Runs the SQL text as given, binding selectionArgs to its ? placeholders in order as strings.
     * The caller must close the returned Cursor.
     */
    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql,selectionArgs);
    }

    @Override
    public Cursor rawQueryWithSignal(String sql, String[] selectionArgs, CancellationSignal cancellationSignal) {
        return database.rawQuery(sql,selectionArgs,cancellationSignal);
    }

    /**
     * Unwraps the factory as in queryWithFactory. editTable is passed to Android as the name of
     * the table the resulting cursor refers to for edits.
     */
    @Override
    public Cursor rawQueryWithFactory(MPCursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable) {
        SQLiteDatabase.CursorFactory androidCursorFactory = null;
        if (cursorFactory != null) {
            androidCursorFactory = (SQLiteDatabase.CursorFactory) cursorFactory.getRealFactory();
        }
        return database.rawQueryWithFactory(androidCursorFactory,sql,selectionArgs,editTable);
    }

    @Override
    public Cursor rawQueryWithFactoryAndSignal(MPCursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable, CancellationSignal cancellationSignal) {
        SQLiteDatabase.CursorFactory androidCursorFactory = null;
        if (cursorFactory != null) {
            androidCursorFactory = (SQLiteDatabase.CursorFactory) cursorFactory.getRealFactory();
        }
        return database.rawQueryWithFactory(androidCursorFactory,sql,selectionArgs,editTable,cancellationSignal);
    }

    /**
     * Returns the new row id; Android's insert reports failure as -1, while insertOrThrow below
     * throws SQLException instead. nullColumnHack names a column set to NULL when values is empty,
     * because SQL cannot insert a completely empty row.
     */
    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table,nullColumnHack,values);
    }

    @Override
    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        return database.insertOrThrow(table,nullColumnHack,values);
    }

    /**
     * Replace deletes any row that conflicts on a unique key before inserting, and reports failure
     * with the same -1 versus exception split as insert.
     */
    @Override
    public long replace(String table, String nullColumnHack, ContentValues initialValues) {
        return database.replace(table,nullColumnHack,initialValues);
    }

    @Override
    public long replaceOrThrow(String table, String nullColumnHack, ContentValues initialValues) {
        return database.replaceOrThrow(table,nullColumnHack,initialValues);
    }

    /**
     * conflictAlgorithm is one of SQLiteDatabase's CONFLICT_* constants and is forwarded
     * unchecked.
     */
    @Override
    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm) {
        return database.insertWithOnConflict(table,nullColumnHack,initialValues,conflictAlgorithm);
    }

    /**
     * Returns the number of rows removed. Android treats a null whereClause as matching every row.
     */
    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table,whereClause,whereArgs);
    }

    /**
     * Returns the number of rows changed. whereArgs fill the ? placeholders of whereClause in
     * order.
     */
    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table,values,whereClause,whereArgs);
    }

    @Override
    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
        return database.updateWithOnConflict(table,values,whereClause,whereArgs,conflictAlgorithm);
    }

    /**
     * Executes a single statement that returns no rows. The WithBindArgs variant below maps onto
     * Android's two-argument execSQL overload.
     */
    @Override
    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    @Override
    public void execSQLWithBindArgs(String sql, Object[] bindArgs) {
        database.execSQL(sql,bindArgs);
    }

    @Override
    public boolean isReadOnly() {
        return database.isReadOnly();
    }

    @Override
    public boolean isOpen() {
        return database.isOpen();
    }

    /**
     * True when newVersion is greater than the stored version that getVersion() reads.
     */
    @Override
    public boolean needUpgrade(int newVersion) {
        return database.needUpgrade(newVersion);
    }

    @Override
    public String getPath() {
        return database.getPath();
    }

    @Override
    public void setLocale(Locale locale) {
        database.setLocale(locale);
    }

    @Override
    public void setMaxSqlCacheSize(int cacheSize) {
        database.setMaxSqlCacheSize(cacheSize);
    }

    @Override
    public void setForeignKeyConstraintsEnabled(boolean enabled) {
        database.setForeignKeyConstraintsEnabled(enabled);
    }

    /**
     * Returns false when Android cannot switch the database to write-ahead logging, for example
     * for an in-memory database.
     */
    @Override
    public boolean enableWriteAheadLogging() {
        return database.enableWriteAheadLogging();
    }

    @Override
    public void disableWriteAheadLogging() {
        database.disableWriteAheadLogging();
    }

    @Override
    public boolean isWriteAheadLoggingEnabled() {
        return database.isWriteAheadLoggingEnabled();
    }

    @Override
    public List<Pair<String, String>> getAttachedDbs() {
        return database.getAttachedDbs();
    }

    @Override
    public boolean isDatabaseIntegrityOk() {
        return database.isDatabaseIntegrityOk();
    }

    /**
     * Closes the wrapped database itself. The wrapper holds no other resources, and every later
     * forwarded call acts on a closed database.
     */
    @Override
    public void close() {
        database.close();
    }
}
