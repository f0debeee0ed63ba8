/*
 * Stores one row per app package in the SQLite table knox_app_info and converts rows to and from
 * OrderedItem. The columns pak_name, app_version, app_name and app_status map to the item's
 * sortKey, url, title and icon fields. Every read and write uses that same mapping. insert and
 * delete both look the package up with findByPakName before acting. insert proceeds only when no
 * row exists, and delete only when at least one does. onUpdate ends by calling onCreate, so the
 * upgrade path and the create path leave the same schema.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.db.dao.BaseDAO;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

/**
 * App information access layer
 */
public class AppInfoDao extends BaseDAO implements RecordStore {
    private static final String TAG = "e3";

    public AppInfoDao(Context ctx) {
        super(ctx);
    }

    /**
     * Errors from execSQL are logged and swallowed, so the caller gets no signal when the table
     * was not created. IF NOT EXISTS makes a repeat call a no-op.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append("knox_app_info" + "(");
        sql.append("pak_name TEXT NOT NULL,");
        sql.append("app_version TEXT,");
        sql.append("app_name TEXT,");
        sql.append("app_status TEXT");
        sql.append(")");

        try {
            db.execSQL(sql.toString());
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
        }
    }


    /**
     * An upgrade from any version below 100 drops the table with all its rows. From 100 upward the
     * table is kept, and onCreate then does nothing because of IF NOT EXISTS. Example: an upgrade
     * from 99 to 101 drops and recreates the table, while 100 to 101 leaves the data untouched.
     */
    @Override
    public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (oldVersion < 100) {
            try {
                db.execSQL("DROP TABLE IF EXISTS " + "knox_app_info");
            } catch (Exception e) {
                NsLog.e(TAG, "exception:" + e);
            }
        }

        onCreate(db);
    }

    /**
     * Delegates to createFromCursor, so it reads only the row the cursor is on and returns null
     * for a null or empty cursor.
     */
    @Override
    public Object findByCursor(Cursor csr) {
        return createFromCursor(csr);
    }

    /**
     * Rows are sorted by pak_name descending, so com.b comes back before com.a.
     */
    @Override
    public List<OrderedItem> findAll() {
        return findAll("knox_app_info", "pak_name" + " desc",
                "pak_name",
                "app_version",
                "app_name",
                "app_status"
        );
    }

    public List<OrderedItem> findByPakName(String pakName) {

        // A null or empty name yields null, not an empty list. insert and delete treat null and
        // empty the same way.
        if (TextUtils.isEmpty(pakName)) {
            return null;
        }

        Cursor csr = null;
        try {
            csr = getDatabase().query("knox_app_info",
                    new String[]{"pak_name",
                            "app_version",
                            "app_name",
                            "app_status"},
                    "pak_name" + "=?",
                    new String[]{pakName}, null, null, null);

            // The cursor is moved to its first row before being handed on. It is closed in the
            // finally block once findListByCursor returns, so the result list has to be fully
            // built inside that call.
            if (csr != null) {
                csr.moveToFirst();
            }

            return findListByCursor(csr);
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
    }

    /**
     * Reads only the current row. A column that is absent from the cursor leaves the matching
     * OrderedItem field unset instead of failing.
     */
    protected OrderedItem createFromCursor(Cursor cursor) {

        if (cursor == null || cursor.getCount() <= 0) {
            return null;
        }

        OrderedItem info = new OrderedItem();

        int idx;
        idx = cursor.getColumnIndex("pak_name");
        if (idx > -1) {
            info.setSortKey(cursor.getString(idx));
        }
        idx = cursor.getColumnIndex("app_version");
        if (idx > -1) {
            info.setUrl(cursor.getString(idx));
        }
        idx = cursor.getColumnIndex("app_name");
        if (idx > -1) {
            info.setTitle(cursor.getString(idx));
        }

        idx = cursor.getColumnIndex("app_status");
        if (idx > -1) {
            info.setIcon(cursor.getString(idx));
        }
        return info;
    }


    /**
     * Returns false for a null item and for any package that already has a row, so this path
     * writes at most one row per pak_name. SQLiteDatabase.insert returns -1 on error, which the >
     * -1 test turns into false. Any other exception is logged and also gives false.
     */
    @Override
    public boolean insert(OrderedItem info) {

        if (info == null) {
            return false;
        }

        List<OrderedItem> infos = this.findByPakName(info.getSortKey());
        if (infos != null && !infos.isEmpty()) {
            return false;
        }

        try {
            ContentValues cv = new ContentValues();
            cv.put("pak_name", info.getSortKey());
            cv.put("app_version", info.getUrl());
            cv.put("app_name", info.getTitle());
            cv.put("app_status", info.getIcon());
            long result = getDatabase().insert("knox_app_info", null, cv);

            return result > -1;
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
            return false;
        }
    }

    /**
     * Returns false unless the package already has a row. It then writes the item's sortKey and
     * icon into pak_name and app_status for every row whose pak_name matches; app_version and
     * app_name keep their stored values.
     */
    @Override
    public boolean delete(OrderedItem info) {

        if (info == null) {
            return false;
        }

        List<OrderedItem> infos = this.findByPakName(info.getSortKey());
        if (infos == null || infos.isEmpty()) {
            return false;
        }

        try {
            ContentValues cv = new ContentValues();
            cv.put("pak_name", info.getSortKey());
            cv.put("app_status", info.getIcon());
            int result = getDatabase().update("knox_app_info",
                    cv,
                    "pak_name" + "=?",
                    new String[]{info.getSortKey()});

            return result > -1;
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
            return false;
        }
    }

    /**
     * Holds nothing to release, because each cursor is closed by the method that opened it.
     */
    @Override
    public void close() {
    }
}
