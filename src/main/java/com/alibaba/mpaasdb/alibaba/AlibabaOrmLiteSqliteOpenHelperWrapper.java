/*
 * Adapts an ORMLite-based sqlcrypto open helper to the MPSQLiteOpenHelper interface. Each
 * constructor unwraps the MP cursor factory, and where given the error handler, to their sqlcrypto
 * types and builds one AlibabaOrmLiteSqliteOpenHelper, which also receives the passed helper.
 * Database accessors, DAO lookups and the connection source go to that ORM helper, with returned
 * databases wrapped again as MPSQLiteDatabase. The lifecycle callbacks onConfigure, onCreate,
 * onUpgrade, onDowngrade and onOpen all go to the passed fallback helper instead.
 */
package com.alibaba.mpaasdb.alibaba;

import android.content.Context;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.mpaasdb.MPDatabaseErrorHandler;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alibaba.mpaasdb.MPSQLiteOpenHelper;
import com.alibaba.sqlcrypto.DatabaseErrorHandler;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;

public class AlibabaOrmLiteSqliteOpenHelperWrapper implements MPSQLiteOpenHelper {

    /**
     * Set once in each constructor and never replaced; every method apart from the lifecycle
     * callbacks delegates to it.
     */
    private AlibabaOrmLiteSqliteOpenHelper ormHelper;

    /**
     * Must be non-null before any lifecycle callback arrives, since each callback dereferences it
     * directly.
     */
    private MPSQLiteOpenHelper fallbackHelper;

    /**
     * A non-null error handler must return a sqlcrypto DatabaseErrorHandler from getReal, or the
     * cast throws ClassCastException; a null handler passes on as null.
     */
    public AlibabaOrmLiteSqliteOpenHelperWrapper(Context context, String name,
                                            MPSQLiteDatabase.MPCursorFactory factory,
                                            int version, MPDatabaseErrorHandler errorHandler, MPSQLiteOpenHelper helper) {
        this.fallbackHelper = helper;
        // A null factory stays null; a non-null one must yield a sqlcrypto CursorFactory, as the
        // cast requires.
        SQLiteDatabase.CursorFactory realFactory = factory == null ? null : (SQLiteDatabase.CursorFactory) factory.getRealFactory();
        DatabaseErrorHandler realErrorHandler = errorHandler != null ? (DatabaseErrorHandler) errorHandler.getReal() : null;
        ormHelper = new AlibabaOrmLiteSqliteOpenHelper(context, name, realFactory, version, realErrorHandler, helper);
    }

    /**
     * Takes an InputStream in place of an error handler and hands it on unread.
     */
    public AlibabaOrmLiteSqliteOpenHelperWrapper(Context context, String name,
                                            MPSQLiteDatabase.MPCursorFactory factory,
                                            int version, InputStream stream, MPSQLiteOpenHelper helper) {
        this.fallbackHelper = helper;
        SQLiteDatabase.CursorFactory realFactory = factory == null ? null : (SQLiteDatabase.CursorFactory) factory.getRealFactory();
        ormHelper = new AlibabaOrmLiteSqliteOpenHelper(context, name, realFactory, version, stream, helper);
    }
    /**
     * Takes a File named key in place of an error handler and hands it on as is.
     */
    public AlibabaOrmLiteSqliteOpenHelperWrapper(Context context, String name,
                                            MPSQLiteDatabase.MPCursorFactory factory,
                                            int version, File key, MPSQLiteOpenHelper helper) {
        this.fallbackHelper = helper;
        SQLiteDatabase.CursorFactory realFactory = factory == null ? null : (SQLiteDatabase.CursorFactory) factory.getRealFactory();
        ormHelper = new AlibabaOrmLiteSqliteOpenHelper(context, name, realFactory, version, key, helper);
    }
    /**
     * Takes neither an error handler nor an extra source.
     */
    public AlibabaOrmLiteSqliteOpenHelperWrapper(Context context, String name,
                                            MPSQLiteDatabase.MPCursorFactory factory,
                                            int version, MPSQLiteOpenHelper helper) {
        this.fallbackHelper = helper;
        SQLiteDatabase.CursorFactory realFactory = factory == null ? null : (SQLiteDatabase.CursorFactory) factory.getRealFactory();
        ormHelper = new AlibabaOrmLiteSqliteOpenHelper(context, name, realFactory, version, helper);
    }

    /**
     * Returns the ORM helper itself, not a database.
     */
    @Override
    public Object getReal() {
        return this.ormHelper;
    }

    @Override
    public String getDatabaseName() {
        return ormHelper.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        ormHelper.setWriteAheadLoggingEnabled(enabled);
    }

    /**
     * Makes a new wrapper on every call, so two calls give distinct MPSQLiteDatabase objects even
     * if the ORM helper returns the same database.
     */
    @Override
    public MPSQLiteDatabase getWritableDatabase() {
        return new AlibabaSQLiteDatabaseWrapper(ormHelper.getWritableDatabase());
    }

    @Override
    public MPSQLiteDatabase getReadableDatabase() {
        return new AlibabaSQLiteDatabaseWrapper(ormHelper.getReadableDatabase());
    }

    @Override
    public void close() {
        ormHelper.close();
    }

    @Override
    public void setPassword(String password) {
        ormHelper.setPassword(password);
    }

    /**
     * Any SQLException from the ORM helper propagates unchanged.
     */
    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        return ormHelper.getDao(clazz);
    }

    @Override
    public ConnectionSource getConnectionSource() {
        return ormHelper.getConnectionSource();
    }

    /**
     * The lifecycle callbacks bypass ormHelper and pass the MP database to fallbackHelper as
     * given.
     */
    @Override
    public void onConfigure(MPSQLiteDatabase db) {
        fallbackHelper.onConfigure(db);
    }

    @Override
    public void onCreate(MPSQLiteDatabase db) {
        fallbackHelper.onCreate(db);
    }

    /**
     * The overload with a ConnectionSource is forwarded separately, so fallbackHelper sees
     * whichever form was called.
     */
    @Override
    public void onCreate(MPSQLiteDatabase db, ConnectionSource connectionSource) {
        fallbackHelper.onCreate(db, connectionSource);
    }

    @Override
    public void onUpgrade(MPSQLiteDatabase db, int oldVersion, int newVersion) {
        fallbackHelper.onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * oldVersion and newVersion reach fallbackHelper unchanged, as in the overload without a
     * ConnectionSource.
     */
    @Override
    public void onUpgrade(MPSQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        fallbackHelper.onUpgrade(db, connectionSource, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(MPSQLiteDatabase db, int oldVersion, int newVersion) {
        fallbackHelper.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(MPSQLiteDatabase db) {
        fallbackHelper.onOpen(db);
    }
}
