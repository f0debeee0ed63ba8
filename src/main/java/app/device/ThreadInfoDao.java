/*
 * Stores download progress rows, each holding a tag, an id, a uri, start and end offsets and a
 * finished count, in the SQLite table DOWNLOAD_THREAD_INFO, using the database that SqliteTaskBase
 * opens. updateRecord inserts a full row and saveRecord then changes only its finished value.
 * hasRecord and queryRecords read rows back, the latter through cursorToThreadInfo, and delete
 * removes all rows of a tag. onCreate builds the table and onUpdate drops and rebuilds it.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ThreadInfoDao extends SqliteTaskBase implements TrafficRecordStore {
    private static final String TAG = "t";

    public ThreadInfoDao(Context context) {
        super(context);
    }

    @Override
    public List<RequestCache> queryRecords(String key) {
        List<RequestCache> list = null;
        Cursor cursor = null;
        try {
            list = new ArrayList<>();
            SQLiteDatabase db = openWritableDatabase();
            cursor = db.query("DOWNLOAD_THREAD_INFO", null, "tag = ?", new String[]{key}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    RequestCache info = cursorToThreadInfo(cursor);
                    list.add(info);
                }
            }
            return list;
        } catch (Exception e) {
            NdLog.e(TAG, "getThreadInfosByTag exception:" + e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    protected RequestCache cursorToThreadInfo(Cursor cursor) {
        // Returns null for an empty cursor; a column that is absent from the cursor leaves its
        // field unset.
        if (cursor == null || cursor.getCount() <= 0) {
            return null;
        }
        RequestCache info = new RequestCache();
        int index = cursor.getColumnIndex("id");
        if (index > -1) {
            info.setId(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("tag");
        if (index > -1) {
            info.setTag(cursor.getString(index));
        }
        index = cursor.getColumnIndex("uri");
        if (index > -1) {
            info.setUri(cursor.getString(index));
        }
        index = cursor.getColumnIndex("start");
        if (index > -1) {
            info.setStart(cursor.getLong(index));
        }

        index = cursor.getColumnIndex("end");
        if (index > -1) {
            info.setEnd(cursor.getLong(index));
        }

        index = cursor.getColumnIndex("finished");
        if (index > -1) {
            info.setFinished(cursor.getLong(index));
        }
        return info;
    }

    @Override
    public void saveRecord(String key, int downloadId, long downSize) {
        // An empty or null key does nothing; otherwise only rows matching both tag and id change,
        // and no row is created when none match.
        if (TextUtils.isEmpty(key)) return;

        ContentValues values = new ContentValues();
        values.put("finished", downSize);
        SQLiteDatabase db = openWritableDatabase();
        // id is an INTEGER column but is bound here as a string; SQLite applies the column's
        // numeric affinity to the comparison, so matching rows are still found.
        db.update("DOWNLOAD_THREAD_INFO", values, "tag = ? and id = ? ", new String[]{key, downloadId + ""});

    }

    @Override
    public void updateRecord(RequestCache requestCache) {

        if (requestCache == null) {
            return;
        }
        ContentValues values = new ContentValues();

        values.put("id", requestCache.getId());
        values.put("tag", requestCache.getTag());
        values.put("uri", requestCache.getUri());
        values.put("start", requestCache.getStart());
        values.put("end", requestCache.getEnd());
        values.put("finished", requestCache.getFinished());
        SQLiteDatabase db = openWritableDatabase();
        // Each call adds a row: the table has no unique constraint on tag and id, so a second call
        // for the same pair leaves two rows, and queryRecords returns both.
        db.insert("DOWNLOAD_THREAD_INFO", null, values);
    }

    @Override
    public boolean hasRecord(String key, int downloadId) {
        boolean result = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openWritableDatabase();

            // Only existence matters, so the first row settles the answer; unlike queryRecords,
            // exceptions here are not caught.
            cursor = db.query("DOWNLOAD_THREAD_INFO", null, "id = ? and tag = ?", new String[]{downloadId + "", key}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                result = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    @Override
    public void delete(String key) {
        SQLiteDatabase db = openWritableDatabase();
        // Removes every row for the tag, whatever its id.
        db.delete("DOWNLOAD_THREAD_INFO", "tag=?", new String[]{key});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // _ID INTEGER PRIMARY KEY is an alias for the rowid and is filled in automatically,
        // because inserts never supply it; the separate "id" column holds the caller's own number.
        sb.append("CREATE TABLE ").append("DOWNLOAD_THREAD_INFO")
                .append("(")
                .append("_ID").append(" INTEGER PRIMARY KEY,")
                .append("id").append(" INTEGER,")
                .append("tag").append(" TEXT,")
                .append("uri").append(" TEXT,")
                .append("start").append(" LONG,")
                .append("end").append(" LONG,")
                .append("finished").append(" LONG")
                .append(")");

        try {
            db.execSQL(sb.toString());
        } catch (Exception e) {
            NdLog.e(TAG, "onCreate exception:" + e);
        }
    }

    @Override
    public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Any version change drops the table, so all stored progress is lost before onCreate
            // rebuilds it empty.
            db.execSQL("DROP TABLE IF EXISTS " + "DOWNLOAD_THREAD_INFO");
        } catch (Exception e) {
            NdLog.e(TAG, "onUpdate exception:" + e);
        }
        onCreate(db);
    }

}
