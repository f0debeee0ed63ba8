package com.zenraria.emmsdk.base.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the SDK's table classes: each subclass keeps its tables in a database of its own,
 * creates them in onCreate and turns a cursor row into an item in findByCursor.
 */
public abstract class BaseDAO {

    private static final int DB_VERSION = 100;
    private final SQLiteOpenHelper helper;

    public BaseDAO(Context context) {
        helper = new SQLiteOpenHelper(context, getClass().getSimpleName() + ".db", null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                BaseDAO.this.onCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                BaseDAO.this.onUpdate(db, oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion);

    /** One item from the cursor's current row. */
    public abstract Object findByCursor(Cursor cursor);

    protected SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /** Every row of the cursor as an item; the caller closes the cursor. */
    @SuppressWarnings("unchecked")
    protected <T> List<T> findListByCursor(Cursor cursor) {
        List<T> list = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            Object item = findByCursor(cursor);
            if (item != null) {
                list.add((T) item);
            }
        }
        return list;
    }

    /** Every row of table, ordered by orderBy, with the given columns. */
    protected <T> List<T> findAll(String table, String orderBy, String... columns) {
        try (Cursor cursor = getDatabase().query(table, columns, null, null, null, null, orderBy)) {
            return findListByCursor(cursor);
        }
    }
}
