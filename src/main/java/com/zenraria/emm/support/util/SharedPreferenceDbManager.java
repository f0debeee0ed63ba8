package com.zenraria.emm.support.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A copy of the agent's preferences in its own database (table kv: key, value as text), so that
 * a value can still be found when the preference file has been wiped.
 */
public final class SharedPreferenceDbManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "sp_backup.db";
    private static final String TABLE = "kv";
    private static SharedPreferenceDbManager instance;

    private SharedPreferenceDbManager(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized SharedPreferenceDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceDbManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // one version so far
    }

    public synchronized void save(String key, Object value) {
        if (key == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value == null ? null : String.valueOf(value));
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void remove(String key) {
        getWritableDatabase().delete(TABLE, "key=?", new String[]{key});
    }

    public synchronized void clear() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    /** The stored text, or null. */
    public synchronized String getS(String key) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"value"}, "key=?",
                new String[]{key}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public boolean getB(String key, boolean def) {
        String value = getS(key);
        return value == null ? def : Boolean.parseBoolean(value);
    }

    public int getI(String key, int def) {
        try {
            String value = getS(key);
            return value == null ? def : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public long getL(String key, long def) {
        try {
            String value = getS(key);
            return value == null ? def : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
