// Stand-in for the maker's sqlcrypto SQLiteDatabase: the encrypting SQLite engine is not here, so this delegates to Android's SQLiteDatabase (unencrypted)
package com.alibaba.sqlcrypto.sqlite;

public class SQLiteDatabase {

    /** Makes the cursors of queries; it is Android's own factory type. */
    public interface CursorFactory extends android.database.sqlite.SQLiteDatabase.CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    private static android.database.sqlite.SQLiteTransactionListener adapt(final SQLiteTransactionListener l) {
        if (l == null) {
            return null;
        }
        return new android.database.sqlite.SQLiteTransactionListener() {
            @Override
            public void onBegin() {
                l.onBegin();
            }

            @Override
            public void onCommit() {
                l.onCommit();
            }

            @Override
            public void onRollback() {
                l.onRollback();
            }
        };
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void beginTransactionNonExclusive() {
        db.beginTransactionNonExclusive();
    }

    public void beginTransactionWithListener(SQLiteTransactionListener a0) {
        db.beginTransactionWithListener(adapt(a0));
    }

    public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener a0) {
        db.beginTransactionWithListenerNonExclusive(adapt(a0));
    }

    public SQLiteStatement compileStatement(String a0) {
        return new SQLiteStatement(db.compileStatement(a0));
    }

    public int delete(String a0, String a1, String[] a2) {
        return db.delete(a0, a1, a2);
    }

    public void disableWriteAheadLogging() {
        db.disableWriteAheadLogging();
    }

    public boolean enableWriteAheadLogging() {
        return db.enableWriteAheadLogging();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void execSQL(String a0) {
        db.execSQL(a0);
    }

    public void execSQL(String a0, Object[] a1) {
        db.execSQL(a0, a1);
    }

    public java.util.List<android.util.Pair<String, String>> getAttachedDbs() {
        return db.getAttachedDbs();
    }

    public long getMaximumSize() {
        return db.getMaximumSize();
    }

    public long getPageSize() {
        return db.getPageSize();
    }

    public String getPath() {
        return db.getPath();
    }

    public java.util.Map<String, String> getSyncedTables() {
        return db.getSyncedTables();
    }

    public int getVersion() {
        return db.getVersion();
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public long insert(String a0, String a1, android.content.ContentValues a2) {
        return db.insert(a0, a1, a2);
    }

    public long insertOrThrow(String a0, String a1, android.content.ContentValues a2) {
        return db.insertOrThrow(a0, a1, a2);
    }

    public long insertWithOnConflict(String a0, String a1, android.content.ContentValues a2, int a3) {
        return db.insertWithOnConflict(a0, a1, a2, a3);
    }

    public boolean isDatabaseIntegrityOk() {
        return db.isDatabaseIntegrityOk();
    }

    public boolean isDbLockedByCurrentThread() {
        return db.isDbLockedByCurrentThread();
    }

    public boolean isDbLockedByOtherThreads() {
        return db.isDbLockedByOtherThreads();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public boolean isReadOnly() {
        return db.isReadOnly();
    }

    public boolean isWriteAheadLoggingEnabled() {
        return db.isWriteAheadLoggingEnabled();
    }

    public void markTableSyncable(String a0, String a1) {
        db.markTableSyncable(a0, a1);
    }

    public void markTableSyncable(String a0, String a1, String a2) {
        db.markTableSyncable(a0, a1, a2);
    }

    public boolean needUpgrade(int a0) {
        return db.needUpgrade(a0);
    }

    public android.database.Cursor query(boolean a0, String a1, String[] a2, String a3, String[] a4, String a5, String a6, String a7, String a8) {
        return db.query(a0, a1, a2, a3, a4, a5, a6, a7, a8);
    }

    public android.database.Cursor query(boolean a0, String a1, String[] a2, String a3, String[] a4, String a5, String a6, String a7, String a8, android.os.CancellationSignal a9) {
        return db.query(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9);
    }

    public android.database.Cursor query(String a0, String[] a1, String a2, String[] a3, String a4, String a5, String a6) {
        return db.query(a0, a1, a2, a3, a4, a5, a6);
    }

    public android.database.Cursor query(String a0, String[] a1, String a2, String[] a3, String a4, String a5, String a6, String a7) {
        return db.query(a0, a1, a2, a3, a4, a5, a6, a7);
    }

    public android.database.Cursor queryWithFactory(CursorFactory a0, boolean a1, String a2, String[] a3, String a4, String[] a5, String a6, String a7, String a8, String a9) {
        return db.queryWithFactory(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9);
    }

    public android.database.Cursor queryWithFactory(CursorFactory a0, boolean a1, String a2, String[] a3, String a4, String[] a5, String a6, String a7, String a8, String a9, android.os.CancellationSignal a10) {
        return db.queryWithFactory(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10);
    }

    public android.database.Cursor rawQuery(String a0, String[] a1) {
        return db.rawQuery(a0, a1);
    }

    public android.database.Cursor rawQuery(String a0, String[] a1, android.os.CancellationSignal a2) {
        return db.rawQuery(a0, a1, a2);
    }

    public android.database.Cursor rawQueryWithFactory(CursorFactory a0, String a1, String[] a2, String a3) {
        return db.rawQueryWithFactory(a0, a1, a2, a3);
    }

    public android.database.Cursor rawQueryWithFactory(CursorFactory a0, String a1, String[] a2, String a3, android.os.CancellationSignal a4) {
        return db.rawQueryWithFactory(a0, a1, a2, a3, a4);
    }

    public long replace(String a0, String a1, android.content.ContentValues a2) {
        return db.replace(a0, a1, a2);
    }

    public long replaceOrThrow(String a0, String a1, android.content.ContentValues a2) {
        return db.replaceOrThrow(a0, a1, a2);
    }

    public void setForeignKeyConstraintsEnabled(boolean a0) {
        db.setForeignKeyConstraintsEnabled(a0);
    }

    public void setLocale(java.util.Locale a0) {
        db.setLocale(a0);
    }

    public void setLockingEnabled(boolean a0) {
        db.setLockingEnabled(a0);
    }

    public void setMaxSqlCacheSize(int a0) {
        db.setMaxSqlCacheSize(a0);
    }

    public long setMaximumSize(long a0) {
        return db.setMaximumSize(a0);
    }

    public void setPageSize(long a0) {
        db.setPageSize(a0);
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void setVersion(int a0) {
        db.setVersion(a0);
    }

    public int update(String a0, android.content.ContentValues a1, String a2, String[] a3) {
        return db.update(a0, a1, a2, a3);
    }

    public int updateWithOnConflict(String a0, android.content.ContentValues a1, String a2, String[] a3, int a4) {
        return db.updateWithOnConflict(a0, a1, a2, a3, a4);
    }

    public boolean yieldIfContendedSafely() {
        return db.yieldIfContendedSafely();
    }

    public boolean yieldIfContendedSafely(long a0) {
        return db.yieldIfContendedSafely(a0);
    }
    public void close() {
        db.close();
    }
}
