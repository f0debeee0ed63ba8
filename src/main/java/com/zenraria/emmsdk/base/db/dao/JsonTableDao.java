package com.zenraria.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the policy DAOs: each keeps its models as JSON rows of one table in the agent's policy
 * database (id, json), and answers its queries by filtering the rows. insert gives a new model
 * its id (the row id) unless the model keeps an id of its own.
 */
abstract class JsonTableDao<T> {

    interface Match<T> {
        boolean test(T model);
    }

    private static final Gson GSON = new Gson();
    private static Store store;

    private final String table;
    private final Class<T> type;

    JsonTableDao(Context context, String table, Class<T> type) {
        this.table = table;
        this.type = type;
        synchronized (JsonTableDao.class) {
            if (store == null) {
                store = new Store(context.getApplicationContext());
            }
        }
        store.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + table
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT)");
    }

    /** The model's id (0 for a model not stored yet). */
    abstract int idOf(T model);

    /** Gives a newly stored model its id. */
    abstract void setId(T model, int id);

    synchronized int insertRow(T model) {
        ContentValues values = new ContentValues();
        values.put("json", "{}");
        int id = (int) store.getWritableDatabase().insert(table, null, values);
        if (id > 0) {
            setId(model, id);
            writeRow(id, model);
        }
        return id;
    }

    synchronized boolean writeRow(int id, T model) {
        ContentValues values = new ContentValues();
        values.put("json", GSON.toJson(model));
        return store.getWritableDatabase().update(table, values, "id=?", new String[]{String.valueOf(id)}) > 0;
    }

    /** Rewrites the row that holds the model with the same id. */
    synchronized boolean updateRow(T model) {
        for (Object[] row : rows()) {
            if (idOf(type.cast(row[1])) == idOf(model)) {
                return writeRow((Integer) row[0], model);
            }
        }
        return false;
    }

    synchronized List<T> all() {
        List<T> list = new ArrayList<T>();
        for (Object[] row : rows()) {
            list.add(type.cast(row[1]));
        }
        return list;
    }

    /** Every row as {row id, model}, in insert order. */
    private List<Object[]> rows() {
        List<Object[]> rows = new ArrayList<Object[]>();
        try (Cursor cursor = store.getReadableDatabase().query(table, new String[]{"id", "json"}, null, null,
                null, null, "id")) {
            while (cursor.moveToNext()) {
                rows.add(new Object[]{cursor.getInt(0), GSON.fromJson(cursor.getString(1), type)});
            }
        }
        return rows;
    }

    List<T> where(Match<T> match) {
        List<T> list = new ArrayList<T>();
        for (T model : all()) {
            if (match.test(model)) {
                list.add(model);
            }
        }
        return list;
    }

    T first(Match<T> match) {
        List<T> list = where(match);
        return list.isEmpty() ? null : list.get(0);
    }

    synchronized boolean deleteWhere(Match<T> match) {
        boolean deleted = false;
        for (Object[] row : rows()) {
            if (match.test(type.cast(row[1]))) {
                deleted |= store.getWritableDatabase().delete(table, "id=?",
                        new String[]{String.valueOf(row[0])}) > 0;
            }
        }
        return deleted;
    }

    public synchronized void truncate() {
        store.getWritableDatabase().delete(table, null, null);
    }

    /** The database stays open for the other DAOs. */
    public void close() {
    }

    static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static final class Store extends SQLiteOpenHelper {
        Store(Context context) {
            super(context, "emm_policy.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // tables are created by the DAOs that use them
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // one version so far
        }
    }
}
