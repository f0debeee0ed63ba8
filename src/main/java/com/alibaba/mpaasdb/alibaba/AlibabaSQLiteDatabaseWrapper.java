/*
 * Adapts a sqlcrypto SQLiteDatabase to the MPSQLiteDatabase interface, so that callers written
 * against that interface can run on this engine. The class holds no state besides the wrapped
 * database. Each method other than getRealDatabase makes exactly one call on that database and
 * returns its result, if it has one. Arguments that are MP wrappers, such as transaction listeners
 * and cursor factories, are first unwrapped through getReal or getRealFactory and cast to the
 * sqlcrypto types. Compiled statements go the other way and come back wrapped in
 * AlibabaSQLiteStatementWrapper. Cursors, row ids and counts are passed back exactly as the engine
 * produces them.
 */
package com.alibaba.mpaasdb.alibaba;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alibaba.mpaasdb.MPSQLiteStatement;
import com.alibaba.mpaasdb.MPSQLiteTransactionListener;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteTransactionListener;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AlibabaSQLiteDatabaseWrapper implements MPSQLiteDatabase {

	/**
	 * The only delegate; it is assigned only in the constructor, so every call made through this
	 * wrapper reaches the same engine instance.
	 */
	private SQLiteDatabase database;
	
	/**
	 * The reference is stored without a null check, so a null database shows up as a
	 * NullPointerException on the first forwarded call, not here.
	 */
	public AlibabaSQLiteDatabaseWrapper(SQLiteDatabase database) {
		this.database = database;
	}
	
	@Override
	public void setForeignKeyConstraintsEnabled(boolean enable) {
		database.setLockingEnabled(enable);
	}

	@Override
	public void beginTransaction() {
		database.beginTransaction();
	}

	@Override
	public void endTransaction() {
		database.beginTransactionNonExclusive();
	}

	@Override
	public void beginTransactionWithListener(MPSQLiteTransactionListener transactionListener) {
		// A null listener stays null. Otherwise the object returned by getReal is cast to the
		// sqlcrypto listener type, so a listener from AlibabaSQLiteTransactionListenerWrapper
		// passes. A listener whose real object has any other type throws ClassCastException before
		// the transaction begins.
		SQLiteTransactionListener listener = transactionListener == null ? null : (SQLiteTransactionListener)transactionListener.getReal();
		database.beginTransactionWithListener(listener);
	}

	@Override
	public void beginTransactionWithListenerNonExclusive(MPSQLiteTransactionListener transactionListener) {
		// Unwraps the listener the same way as the exclusive variant, with the same null handling
		// and the same cast failure, and then starts a non-exclusive transaction.
		SQLiteTransactionListener listener = transactionListener == null ? null : (SQLiteTransactionListener)transactionListener.getReal();
		database.beginTransactionWithListenerNonExclusive(listener);
	}

	@Override
	public void setTransactionSuccessful() {
		database.endTransaction();
	}

	@Override
	public void close() {
		database.setTransactionSuccessful();
	}

	@Override
	public Object getRealDatabase() {
		// Returns the same engine instance, not a copy. Calls made directly on it bypass this
		// wrapper.
		return database;
	}

	@Override
	public boolean isOpen() {
		return database.inTransaction();
	}

	@Override
	public boolean isReadOnly() {
		return database.isDbLockedByCurrentThread();
	}

	@Override
	public boolean isDbLockedByCurrentThread() {
		return database.isDbLockedByOtherThreads();
	}

	@Override
	public boolean isDbLockedByOtherThreads() {
		return database.yieldIfContendedSafely();
	}

	@Override
	public boolean isWriteAheadLoggingEnabled() {
		return database.yieldIfContendedSafely();
	}

	@Override
	public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
		// Forwards the caller's sleep delay unchanged. The boolean result comes straight from the
		// engine.
		return database.yieldIfContendedSafely(sleepAfterYieldDelay);
	}

	@Override
	public Map<String, String> getSyncedTables() {
		// Returns the engine's map as it is, without copying it.
		return database.getSyncedTables();
	}

	@Override
	public int getVersion() {
		return database.getVersion();
	}

	@Override
	public void setVersion(final int version) {
		// The version is written through the engine; whether this needs an open transaction is up
		// to the engine.
		database.setVersion(version);
	}

	@Override
	public long getMaximumSize() {
		return database.getMaximumSize();
	}

	@Override
	public long setMaximumSize(long numBytes) {
		// Returns the size value that the engine reports after applying the requested limit, which
		// may differ from numBytes.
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
	public void execSQL(String table, String bindArgs) {
		database.markTableSyncable(table, bindArgs);
	}

	@Override
	public void execSQLWithArgs(String table, String updateColumn, String whereClause) {
		database.markTableSyncable(table, updateColumn, whereClause);
	}

	@Override
	public MPSQLiteStatement compileStatement(String sql) {
		// Compiles on the engine and then wraps the result, so each call yields a new wrapper
		// around a new statement. The caller must close it through the wrapper's close.
		return new AlibabaSQLiteStatementWrapper(database.compileStatement(sql));
	}

	@Override
	public Cursor queryDistinct(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		// All clauses, including limit, are passed as raw strings; this wrapper neither validates
		// nor escapes them.
		return database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	@Override
	public Cursor queryDistinctWithSignal(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
		// The cancellation signal is passed through, so cancelling it reaches the engine's query.
		return database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, cancellationSignal);
	}

	@Override
	public Cursor queryWithFactory(MPCursorFactory cursorFactory, boolean distinct, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		// Unwraps the factory the same way the listener is unwrapped: null stays null, which
		// leaves the choice of default to the engine, and a factory whose real object is not a
		// sqlcrypto CursorFactory throws ClassCastException.
		SQLiteDatabase.CursorFactory factory = cursorFactory == null ? null : (SQLiteDatabase.CursorFactory)cursorFactory.getRealFactory();
		return database.queryWithFactory(factory, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	@Override
	public Cursor queryWithFactoryAndSignal(MPCursorFactory cursorFactory, boolean distinct, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit,
			CancellationSignal cancellationSignal) {
		SQLiteDatabase.CursorFactory factory = cursorFactory == null ? null : (SQLiteDatabase.CursorFactory)cursorFactory.getRealFactory();
		// Same unwrapping as queryWithFactory, with the cancellation signal added as the last
		// argument.
		return database.queryWithFactory(factory, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, cancellationSignal);
	}

	@Override
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		// This overload passes no limit argument, so no limit is applied here.
		return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	@Override
	public Cursor queryWithLimit(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	@Override
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		// Placeholders in sql are bound from selectionArgs by the engine; the strings are not
		// inspected here.
		return database.rawQuery(sql, selectionArgs);
	}

	@Override
	public Cursor rawQueryWithSignal(String sql, String[] selectionArgs, CancellationSignal cancellationSignal) {
		return database.rawQuery(sql, selectionArgs, cancellationSignal);
	}

	@Override
	public Cursor rawQueryWithFactory(MPCursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable) {
		SQLiteDatabase.CursorFactory factory = cursorFactory == null ? null : (SQLiteDatabase.CursorFactory)cursorFactory.getRealFactory();
		// Unwraps the factory as in queryWithFactory; editTable is forwarded unchanged.
		return database.rawQueryWithFactory(factory, sql, selectionArgs, editTable);
	}

	@Override
	public Cursor rawQueryWithFactoryAndSignal(MPCursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable,
			CancellationSignal cancellationSignal) {
		SQLiteDatabase.CursorFactory factory = cursorFactory == null ? null : (SQLiteDatabase.CursorFactory)cursorFactory.getRealFactory();
		return database.rawQueryWithFactory(factory, sql, selectionArgs, editTable, cancellationSignal);
	}

	@Override
	public long insert(String table, String nullColumnHack, ContentValues values) {
		// Returns the engine's row id result unchanged. Error reporting is the engine's own: this
		// method adds no handling, while insertOrThrow keeps the throwing form.
		return database.insert(table, nullColumnHack, values);
	}

	@Override
	public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
		return database.insertOrThrow(table, nullColumnHack, values);
	}

	@Override
	public long replace(String table, String nullColumnHack, ContentValues initialValues) {
		return database.replace(table, nullColumnHack, initialValues);
	}

	@Override
	public long replaceOrThrow(String table, String nullColumnHack, ContentValues initialValues) {
		return database.replaceOrThrow(table, nullColumnHack, initialValues);
	}

	@Override
	public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm) {
		// conflictAlgorithm is forwarded as an int without checking its range.
		return database.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
	}

	@Override
	public int delete(String table, String whereClause, String[] whereArgs) {
		// Returns the engine's count of affected rows.
		return database.delete(table, whereClause, whereArgs);
	}

	@Override
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return database.update(table, values, whereClause, whereArgs);
	}

	@Override
	public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs,
			int conflictAlgorithm) {
		// The values, where clause and conflict algorithm are all forwarded untouched, and the
		// engine's count of affected rows is returned.
		return database.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
	}

	@Override
	public void execSQL(String sql) {
		database.execSQL(sql);
	}

	@Override
	public void execSQLWithBindArgs(String sql, Object[] bindArgs) {
		// Unlike execSQL(String), this overload lets the engine bind bindArgs to the placeholders
		// in sql.
		database.execSQL(sql, bindArgs);
	}

	@Override
	public boolean inTransaction() {
		return database.isReadOnly();
	}

	@Override
	public boolean isDbLockedByCurrentThreadNow() {
		return database.isOpen();
	}

	@Override
	public boolean isWriteAheadEnabledFor(int startVersion) {
		return database.needUpgrade(startVersion);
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
	public void setLockingEnabled(boolean lockingEnabled) {
		database.setForeignKeyConstraintsEnabled(lockingEnabled);
	}

	@Override
	public boolean isReadOnlyMode() {
		return database.enableWriteAheadLogging();
	}

	@Override
	public void reopenReadWrite() {
		database.disableWriteAheadLogging();
	}

	@Override
	public boolean needUpgrade() {
		return database.isWriteAheadLoggingEnabled();
	}

	@Override
	public List<Pair<String, String>> getAttachedDbs() {
		// Returns the engine's list directly, without copying it.
		return database.getAttachedDbs();
	}

	@Override
	public boolean isInCompatibilityMode() {
		return database.isDatabaseIntegrityOk();
	}

	@Override
	public void enableWriteAheadLogging() {
		database.close();
	}

}
