package com.alibaba.mpaasdb.android;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.mpaasdb.MPDatabaseErrorHandler;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alibaba.mpaasdb.MPSQLiteOpenHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * Adapter that presents an ORMLite-backed platform SQLite helper as an MPSQLiteOpenHelper.
 * Database access, DAOs and the connection source come from the inner
 * AndroidOrmLiteSqliteOpenHelper. The lifecycle callbacks on this class only forward to the
 * delegate.
 */
public class AndroidOrmLiteSqliteOpenHelperWrapper implements MPSQLiteOpenHelper {

	private static final String logTag = "AndroidOrmLiteSqliteOpenHelperWrapper";
	/**
	 * The same object is also handed to the inner helper as the target of its lifecycle callbacks.
	 * A null here makes every on* method of this class throw NullPointerException.
	 */
	private MPSQLiteOpenHelper delegate;
	private AndroidOrmLiteSqliteOpenHelper helper;
	
	/**
	 * @param context Context to use to open or create the database.
	 * @param databaseName Name of the database file, or null for an in-memory database.
	 * @param factory to use for creating cursor objects, or null for the default.
	 * @param databaseVersion Version of the database.
	 * @param databaseErrorHandler Database error handler.
	 * @param helper Helper receiving the lifecycle callbacks.
	 */
	public AndroidOrmLiteSqliteOpenHelperWrapper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, MPDatabaseErrorHandler databaseErrorHandler, MPSQLiteOpenHelper helper) {
		this.delegate = helper;
		// Both wrappers must hold android.database.sqlite types, since that is the backend here.
		// Passing sqlcrypto wrappers makes these casts throw ClassCastException. Null stays null
		// for either argument.
		android.database.sqlite.SQLiteDatabase.CursorFactory cursorFactory = factory == null ? null : (android.database.sqlite.SQLiteDatabase.CursorFactory)factory.getRealFactory();
		DatabaseErrorHandler dbErrorHandler = databaseErrorHandler == null ? null : (DatabaseErrorHandler)databaseErrorHandler.getReal();
		this.helper = new AndroidOrmLiteSqliteOpenHelper(context, databaseName, cursorFactory, databaseVersion, dbErrorHandler, helper);
	}
	
	/**
	 * @param context Context to use to open or create the database.
	 * @param databaseName Name of the database file, or null for an in-memory database.
	 * @param factory to use for creating cursor objects, or null for the default.
	 * @param databaseVersion Version of the database.
	 * @param stream Stream handed to the ORMLite helper.
	 * @param helper Helper receiving the lifecycle callbacks.
	 */
	public AndroidOrmLiteSqliteOpenHelperWrapper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, InputStream stream, MPSQLiteOpenHelper helper) {
		this.delegate = helper;
		// The factory must wrap an android.database.sqlite CursorFactory, otherwise the cast
		// throws. The stream goes to the inner helper as is.
		android.database.sqlite.SQLiteDatabase.CursorFactory cursorFactory = factory == null ? null : (android.database.sqlite.SQLiteDatabase.CursorFactory)factory.getRealFactory();
		this.helper = new AndroidOrmLiteSqliteOpenHelper(context, databaseName, cursorFactory, databaseVersion, stream, helper);
	}
	
	/**
	 * @param context Context to use to open or create the database.
	 * @param databaseName Name of the database file, or null for an in-memory database.
	 * @param factory to use for creating cursor objects, or null for the default.
	 * @param databaseVersion Version of the database.
	 * @param databaseFile File handed to the ORMLite helper.
	 * @param helper Helper receiving the lifecycle callbacks.
	 */
	public AndroidOrmLiteSqliteOpenHelperWrapper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, File databaseFile, MPSQLiteOpenHelper helper) {
		this.delegate = helper;
		// The factory must wrap an android.database.sqlite CursorFactory, otherwise the cast
		// throws. The file goes to the inner helper as is.
		android.database.sqlite.SQLiteDatabase.CursorFactory cursorFactory = factory == null ? null : (android.database.sqlite.SQLiteDatabase.CursorFactory)factory.getRealFactory();
		this.helper = new AndroidOrmLiteSqliteOpenHelper(context, databaseName, cursorFactory, databaseVersion, databaseFile, helper);
	}
	
	/**
	 * @param context Context to use to open or create the database.
	 * @param databaseName Name of the database file, or null for an in-memory database.
	 * @param factory to use for creating cursor objects, or null for the default.
	 * @param databaseVersion Version of the database.
	 * @param helper Helper receiving the lifecycle callbacks.
	 */
	public AndroidOrmLiteSqliteOpenHelperWrapper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, MPSQLiteOpenHelper helper) {
		this.delegate = helper;
		// The factory must wrap an android.database.sqlite CursorFactory, otherwise the cast
		// throws; null stays null.
		android.database.sqlite.SQLiteDatabase.CursorFactory cursorFactory = factory == null ? null : (android.database.sqlite.SQLiteDatabase.CursorFactory)factory.getRealFactory();
		this.helper = new AndroidOrmLiteSqliteOpenHelper(context, databaseName, cursorFactory, databaseVersion, helper);
	}
	
	@Override
	public String getDatabaseName() {
		return helper.getDatabaseName();
	}

	@Override
	public void setWriteAheadLoggingEnabled(boolean enabled) {
		helper.setWriteAheadLoggingEnabled(enabled);
	}

	@Override
	public MPSQLiteDatabase getWritableDatabase() {
		// Every call allocates a new wrapper around the helper's database, so two calls never
		// return the same wrapper object.
		SQLiteDatabase database = helper.getWritableDatabase();
		return new AndroidSQLiteDatabaseWrapper(database);
	}

	@Override
	public MPSQLiteDatabase getReadableDatabase() {
		SQLiteDatabase database = helper.getReadableDatabase();
		return new AndroidSQLiteDatabaseWrapper(database);
	}

	@Override
	public void close() {
		helper.close();
	}

	@Override
	public void setPassword(String password) {
		// The platform SQLite backend gets no encryption here. The password is dropped and only a
		// warning is logged, so the database stays unencrypted.
		LoggerFactory.getTraceLogger().warn(logTag, "can not encrypt android sqlite!!");
	}

	@Override
	public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
		// DAOs come from the inner helper's ORMLite connection source, and any SQLException it
		// raises propagates unchanged.
		return helper.getOrmDao(clazz);
	}

	@Override
	public ConnectionSource getConnectionSource() {
		return helper.getOrmConnectionSource();
	}

	@Override
	public void onConfigure(MPSQLiteDatabase db) {
		this.delegate.onConfigure(db);
	}

	@Override
	public void onCreate(MPSQLiteDatabase database) {
		this.delegate.onCreate(database);
	}

	@Override
	public void onCreate(MPSQLiteDatabase database, ConnectionSource connectionSource) {
		this.delegate.onCreate(database, connectionSource);
	}

	@Override
	public void onUpgrade(MPSQLiteDatabase database, int oldVersion, int newVersion) {
		this.delegate.onUpgrade(database, oldVersion, newVersion);
	}

	@Override
	public void onUpgrade(MPSQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		this.delegate.onUpgrade(database, connectionSource, oldVersion, newVersion);
	}

	@Override
	public void onDowngrade(MPSQLiteDatabase db, int oldVersion, int newVersion) {
		this.delegate.onDowngrade(db, oldVersion, newVersion);
	}
	
	@Override
	public void onOpen(MPSQLiteDatabase db) {
		this.delegate.onOpen(db);
	}

	@Override
	public Object getReal() {
		// Returns the inner AndroidOrmLiteSqliteOpenHelper, not the delegate passed to the
		// constructor.
		return helper;
	} 

}
