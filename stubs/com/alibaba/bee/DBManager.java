// Stand-in for the maker's bee DBManager: named SQLite databases under the app's database folder, creating each entry class's table (and missing columns) on first use
package com.alibaba.bee;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.alibaba.bee.impl.table.ColumnType;
import com.alibaba.bee.impl.table.TableInfo;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DBManager {
    private static final DBManager INSTANCE = new DBManager();
    private static final Pattern TABLE = Pattern.compile("(?i)\\b(?:INTO|UPDATE|FROM)\\s+[`\"]?(\\w+)");

    private Context context;
    private boolean cryptEnabled;
    private DBStatisticInterface statistic;
    private final List<DBStatusListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, SQLiteDatabase> databases = new ConcurrentHashMap<>();
    private final Set<String> readyTables = ConcurrentHashMap.newKeySet();

    public static DBManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Kept as a setting; this stand-in stores databases unencrypted. */
    public void setCryptEnabled(boolean enabled) {
        this.cryptEnabled = enabled;
    }

    public void registerStatusListener(DBStatusListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setDBStatisticInterface(DBStatisticInterface statistic) {
        this.statistic = statistic;
    }

    private SQLiteDatabase open(String dbName) {
        SQLiteDatabase db = databases.get(dbName);
        if (db != null && db.isOpen()) {
            return db;
        }
        synchronized (this) {
            db = databases.get(dbName);
            if (db != null && db.isOpen()) {
                return db;
            }
            if (context == null) {
                throw new IllegalStateException("DBManager.init was not called");
            }
            File file = dbName.startsWith("/") ? new File(dbName) : context.getDatabasePath(dbName);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try {
                db = SQLiteDatabase.openOrCreateDatabase(file, null);
            } catch (SQLiteException e) {
                if (statistic != null) {
                    statistic.trace("open " + dbName, "DBErr", String.valueOf(e.getMessage()));
                }
                // A database that can't be opened is deleted and made anew; listeners are told.
                SQLiteDatabase.deleteDatabase(file);
                for (DBStatusListener listener : listeners) {
                    listener.onDelete(dbName);
                }
                db = SQLiteDatabase.openOrCreateDatabase(file, null);
            }
            databases.put(dbName, db);
            final String prefix = dbName + "/";
            readyTables.removeIf(key -> key.startsWith(prefix));
            return db;
        }
    }

    /** Opens the database and makes sure the entry class's table exists with all its columns. */
    private SQLiteDatabase prepare(String dbName, Class<?> entryClass, String table) {
        SQLiteDatabase db = open(dbName);
        if (entryClass == null || table == null) {
            return db;
        }
        String key = dbName + "/" + table;
        if (readyTables.contains(key)) {
            return db;
        }
        TableInfo info = DatabaseUtils.getTableInfo(entryClass);
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        } finally {
            cursor.close();
        }
        if (!existing.isEmpty()) {
            for (ColumnType c : info.getColumnTypes()) {
                if (!existing.contains(c.name)) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + c.name + " "
                            + sqlTypeOf(c) + (c.defaultValue.isEmpty() ? "" : " DEFAULT "
                            + android.database.DatabaseUtils.sqlEscapeString(c.defaultValue)));
                }
            }
        }
        for (String sql : info.createStatements(table)) {
            db.execSQL(sql);
        }
        readyTables.add(key);
        return db;
    }

    private static String sqlTypeOf(ColumnType c) {
        Class<?> t = c.field.getType();
        if (t == String.class) {
            return "TEXT";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return t == byte[].class ? "BLOB" : "INTEGER";
    }

    private static String tableOf(String sql) {
        Matcher m = TABLE.matcher(sql);
        return m.find() ? m.group(1) : null;
    }

    public SQLiteStatement compileStatement(String dbName, Class<?> entryClass, String sql) {
        SQLiteDatabase db = prepare(dbName, entryClass, tableOf(sql));
        return new SQLiteStatement(db.compileStatement(sql), sql);
    }

    public Cursor query(String dbName, Class<?> entryClass, String table, String[] columns, String selection,
            String[] selectionArgs, String orderBy, String limit) {
        if (dbName == null || dbName.isEmpty()) {
            return null;   // no database is named while no one is signed in; callers read null as no rows
        }
        return prepare(dbName, entryClass, table).query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
    }

    public Cursor queryRaw(String dbName, Class<?> entryClass, String sql, String[] selectionArgs) {
        return prepare(dbName, entryClass, tableOf(sql)).rawQuery(sql, selectionArgs);
    }

    public int delete(String dbName, Class<?> entryClass, String table, String whereClause, String[] whereArgs) {
        return prepare(dbName, entryClass, table).delete(table, whereClause, whereArgs);
    }

    /** Inserts the row, first deleting any row it conflicts with on a unique column; the new row id, or -1. */
    public long replace(String dbName, Class<?> entryClass, String table, ContentValues values) {
        return prepare(dbName, entryClass, table).replace(table, null, values);
    }

    public int update(String dbName, Class<?> entryClass, String table, ContentValues values, String whereClause,
            String[] whereArgs) {
        return prepare(dbName, entryClass, table).update(table, values, whereClause, whereArgs);
    }

    public int updateWithOnConflict(String dbName, Class<?> entryClass, String table, ContentValues values,
            String whereClause, String[] whereArgs, int conflictAlgorithm) {
        return prepare(dbName, entryClass, table).updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
    }

    public void beginTransaction(String dbName) {
        open(dbName).beginTransaction();
    }

    public void setTransactionSuccessful(String dbName) {
        open(dbName).setTransactionSuccessful();
    }

    public void endTransaction(String dbName) {
        open(dbName).endTransaction();
    }

    /** Runs the task in one transaction of the database; the callers' third argument is unused. */
    public void execInTransaction(String dbName, Runnable task, Object callback) {
        beginTransaction(dbName);
        try {
            task.run();
            setTransactionSuccessful(dbName);
        } finally {
            endTransaction(dbName);
        }
    }
}
