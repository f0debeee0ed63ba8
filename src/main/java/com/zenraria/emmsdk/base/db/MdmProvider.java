package com.zenraria.emmsdk.base.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The agent's policy store behind ProviderUris (content://&lt;authority&gt;/&lt;table&gt;): policy
 * histories and infos, fence rules, traffic records, app configs, failed requests and the other
 * tables that the policy code reads and writes. Each path is one SQLite table with an _id key;
 * a table is made on its first insert and gains a column the first time a row carries it. A
 * query on a table that holds nothing yet gives an empty cursor.
 */
public class MdmProvider extends ContentProvider {
    private static final String DB_NAME = "mdm_provider.db";

    private Store store;

    /** Tables are found from the uri's path, so there is no matcher to build; kept for the SDK's start. */
    public static void initUriMatcher() {
    }

    @Override
    public boolean onCreate() {
        store = new Store(getContext());
        return true;
    }

    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty() || !segments.get(0).matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new IllegalArgumentException("unknown uri " + uri);
        }
        return segments.get(0);
    }

    /** Where clause for a uri that names a row (…/table/id), joined with the caller's. */
    private static String where(Uri uri, String selection) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            return selection;
        }
        String byId = "_id=" + Long.parseLong(segments.get(1));
        return selection == null || selection.isEmpty() ? byId : "(" + selection + ") AND " + byId;
    }

    private synchronized Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> columns = new HashSet<String>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(1).toLowerCase());
            }
        }
        return columns;
    }

    /** Makes the table and the columns that the values need. */
    private synchronized void ensure(SQLiteDatabase db, String table, ContentValues values) {
        Set<String> columns = columns(db, table);
        if (columns.isEmpty()) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
            columns.add("_id");
        }
        if (values == null) {
            return;
        }
        for (String key : values.keySet()) {
            if (!key.matches("[A-Za-z_][A-Za-z0-9_]*")) {
                throw new IllegalArgumentException("bad column " + key);
            }
            if (!columns.contains(key.toLowerCase())) {
                // the column takes the type of its first value, so that a number stored here
                // matches the same number given as text in a selection ("TYPE= ?" with "107")
                Object value = values.get(key);
                String type = value instanceof Float || value instanceof Double ? " REAL"
                        : value instanceof Number || value instanceof Boolean ? " INTEGER"
                        : value instanceof String ? " TEXT" : "";
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + key + type);
                columns.add(key.toLowerCase());
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = store.getWritableDatabase();
        String table = table(uri);
        if (columns(db, table).isEmpty()) {
            return new MatrixCursor(projection != null ? projection : new String[]{"_id"});
        }
        if (projection != null) {
            // a column asked for that no row has carried yet reads as null, as in a fixed schema
            ContentValues asked = new ContentValues();
            for (String column : projection) {
                if (column.matches("[A-Za-z_][A-Za-z0-9_]*")) {
                    asked.putNull(column);
                }
            }
            ensure(db, table, asked);
        }
        try {
            Cursor cursor = db.query(table, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        } catch (android.database.sqlite.SQLiteException e) {
            // a selection on a column that no row has carried yet: nothing matches
            return new MatrixCursor(projection != null ? projection : new String[]{"_id"});
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = store.getWritableDatabase();
        String table = table(uri);
        ensure(db, table, values);
        long id = db.insert(table, null, values == null ? new ContentValues() : values);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = store.getWritableDatabase();
        String table = table(uri);
        if (columns(db, table).isEmpty()) {
            return 0;
        }
        ensure(db, table, values);
        try {
            int count = db.update(table, values, where(uri, selection), selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        } catch (android.database.sqlite.SQLiteException e) {
            return 0;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = store.getWritableDatabase();
        String table = table(uri);
        if (columns(db, table).isEmpty()) {
            return 0;
        }
        try {
            int count = db.delete(table, where(uri, selection), selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        } catch (android.database.sqlite.SQLiteException e) {
            return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    private static final class Store extends SQLiteOpenHelper {
        Store(android.content.Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // tables are made as rows arrive
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // one version so far
        }
    }
}
