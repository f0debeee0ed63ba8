/*
 * SQLite store for the audio feature: one table of recordings, each row holding a name, file path,
 * media id, length and time added, with the automatic _id serving as the local id. AudioService
 * inserts a row when a recording stops or a download finishes, sets the media id by file path
 * after upload, and resolves media id to local id and local id to file path. The lookup methods
 * catch exceptions and return an empty string for a missing row or an error, so callers test
 * results with TextUtils.isEmpty. RecordingItem is a plain holder filled by getItem, and
 * RecordingComparator orders such holders newest first.
 */
package com.alibaba.taurus.web.core.open.jsapi.audio.utlis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.alibaba.taurus.web.model.WebLogger;

import java.io.File;
import java.util.Comparator;

public class DBHelper extends SQLiteOpenHelper {
    private static final String TAG="DBHelper";

    private static final String DB_NAME = "saved_recordings.db";
    private static final int DB_VERSION = 1;

    /**
     * Shared by updateMediaId and the two raw-query lookups; each of them assigns it from
     * getWritableDatabase before use.
     */
    private SQLiteDatabase database;

    private Context context;

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    /* Table name and column names */

    abstract static class DBHelperItem implements BaseColumns {

        private static final String TABLE_NAME = "saved_recordings";
        private static final String COLUMN_RECORDING_NAME = "recording_name";
        private static final String COLUMN_FILE_PATH = "file_path";
        private static final String COLUMN_LENGTH = "length";
        private static final String COLUMN_TIME_ADDED = "time_added";
        /**
         * The raw query in queryLocalIdByMediaId spells this column name out literally, so the two
         * must stay identical.
         */
        private static final String COLUMN_MEDIA_ID="medialid";

        private DBHelperItem() {
        }
    }

    /**
     * An INTEGER PRIMARY KEY column is SQLite's rowid alias, so _id is assigned automatically when
     * an insert leaves it out.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + DBHelperItem.TABLE_NAME + " (" +
                    DBHelperItem._ID + " INTEGER PRIMARY KEY," +
                    DBHelperItem.COLUMN_RECORDING_NAME + TEXT_TYPE + COMMA_SEP +
                    DBHelperItem.COLUMN_FILE_PATH + TEXT_TYPE + COMMA_SEP +
                    DBHelperItem.COLUMN_MEDIA_ID + TEXT_TYPE + COMMA_SEP +
                    DBHelperItem.COLUMN_LENGTH + " INTEGER " + COMMA_SEP +
                    DBHelperItem.COLUMN_TIME_ADDED + " INTEGER" +
                    " )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + DBHelperItem.TABLE_NAME;


    /*
     * All Overriden Methods
     * */

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * With DB_VERSION at 1 this is never called; raising the version would leave the existing
     * table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /*
     * Contructors
     * */

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /*
     * CRUD Operations
     * */


    public long insertRecording(String name, String filePath, long length,String mediaId) {
        // Returns the new row id, or -1 if the insert fails; time_added is the current time in
        // milliseconds.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(DBHelperItem.COLUMN_RECORDING_NAME, name);
        cv.put(DBHelperItem.COLUMN_FILE_PATH, filePath);
        cv.put(DBHelperItem.COLUMN_MEDIA_ID, mediaId);
        cv.put(DBHelperItem.COLUMN_LENGTH, length);
        cv.put(DBHelperItem.COLUMN_TIME_ADDED, System.currentTimeMillis());

        return db.insert(DBHelperItem.TABLE_NAME, null, cv);
    }

    /**
     * Updates only name and path of the row with the item's id; media id and length are left as
     * they are.
     */
    public void updateRecording(RecordingItem item, String name, String filePath) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(DBHelperItem.COLUMN_RECORDING_NAME, name);
        cv.put(DBHelperItem.COLUMN_FILE_PATH, filePath);

        db.update(DBHelperItem.TABLE_NAME, cv,
                DBHelperItem._ID + "=" + item.getId(), null);
    }

    /**
     * Writes the item's id explicitly, so an id already in use makes the insert fail and return
     * -1; the media id is not written and stays null.
     */
    public long insertRecordingItem(RecordingItem item) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(DBHelperItem.COLUMN_RECORDING_NAME, item.getName());
        cv.put(DBHelperItem.COLUMN_FILE_PATH, item.getFilePath());
        cv.put(DBHelperItem.COLUMN_LENGTH, item.getLength());
        cv.put(DBHelperItem.COLUMN_TIME_ADDED, item.getTime());
        cv.put(DBHelperItem._ID, item.getId());

        return db.insert(DBHelperItem.TABLE_NAME, null, cv);
    }

    public RecordingItem getItem(int position) {
        SQLiteDatabase db = getReadableDatabase();

        String[] projection = {
                DBHelperItem._ID,
                DBHelperItem.COLUMN_RECORDING_NAME,
                DBHelperItem.COLUMN_FILE_PATH,
                DBHelperItem.COLUMN_LENGTH,
                DBHelperItem.COLUMN_MEDIA_ID,
                DBHelperItem.COLUMN_TIME_ADDED
        };

        // There is no ORDER BY, so position indexes rows in whatever order the query returns; an
        // out-of-range position gives null, and the cursor is closed on both branches.
        Cursor c = db.query(DBHelperItem.TABLE_NAME, projection, null, null, null, null, null);
        if (c.moveToPosition(position)) {
            RecordingItem item = new RecordingItem();
            item.setId(c.getInt(c.getColumnIndex(DBHelperItem._ID)));
            item.setName(c.getString(c.getColumnIndex(DBHelperItem.COLUMN_RECORDING_NAME)));
            item.setFilePath(c.getString(c.getColumnIndex(DBHelperItem.COLUMN_FILE_PATH)));
            item.setMediaId(c.getString(c.getColumnIndex(DBHelperItem.COLUMN_MEDIA_ID)));
            item.setLength(c.getInt(c.getColumnIndex(DBHelperItem.COLUMN_LENGTH)));
            item.setTime(c.getLong(c.getColumnIndex(DBHelperItem.COLUMN_TIME_ADDED)));

            c.close();

            return item;
        } else {
            c.close();
            return null;
        }
    }

    public void deleteRecording(int id) {
        SQLiteDatabase db = getWritableDatabase();

        // SQLite column names are case-insensitive, so _ID matches the _id column.
        db.delete(DBHelperItem.TABLE_NAME, "_ID=?", new String[]{String.valueOf(id)});
    }

    public int getRecordingCount() {
        int count = 0;

        SQLiteDatabase db = getReadableDatabase();

        String[] projection = {
                DBHelperItem._ID
        };

        // Counts every row, recordings and downloads alike; AudioService derives new file names
        // from this number.
        Cursor c = db.query(DBHelperItem.TABLE_NAME, projection, null, null, null, null, null);

        count = c.getCount();

        c.close();

        return count;
    }

    public Context getContext() {
        return context;
    }

    public void updateMediaId(String filePath,String mediaId){
        try {
            database=getWritableDatabase();
            ContentValues cv = new ContentValues();
            String[] filePathAgrs=new String[]{filePath};
            cv.put(DBHelperItem.COLUMN_MEDIA_ID, mediaId);
            // Sets the media id on every row with this path, or on none if no path matches, then
            // closes the database.
            database.update(DBHelperItem.TABLE_NAME,cv,"file_path =? ", filePathAgrs);
            database.close();
        }catch (Exception e){
            WebLogger.e(TAG,"error message: "+e.getMessage());
        }
    }

    public String getLocalIdByMediaId(String mediaId){
        // queryLocalIdByMediaId already returns an empty string on a miss, so this returns the
        // same value.
        String localId=queryLocalIdByMediaId(mediaId);
        if(!TextUtils.isEmpty(localId)){
            return localId;
        }
        return "";
    }
    //根据 mediaId 查询本地id
    public String queryLocalIdByMediaId(String mediaId){
        try {
            database=getWritableDatabase();
            // Only the first matching row is used when several rows share a media id.
            String selectMediaIdSql="select * from   "+DBHelperItem.TABLE_NAME +"  where   medialid=? ";
            String[] filePathAgrs=new String[]{mediaId};
            Cursor cursor=database.rawQuery(selectMediaIdSql, filePathAgrs);
            if(cursor.moveToNext()){
                int localId=cursor.getInt(cursor.getColumnIndex(DBHelperItem._ID));
                String path=cursor.getString(cursor.getColumnIndex(DBHelperItem.COLUMN_FILE_PATH));
                cursor.close();
                database.close();
                File file=new File(path);
                // A row counts only while its file still exists; if the file was deleted the
                // result is empty, so fetchAudio downloads the media again.
                if(file.exists()){
                    return String.valueOf(localId);
                }
            } else {
                cursor.close();
            }
        }catch (Exception e){
            WebLogger.e(TAG,"error message: "+e.getMessage());
        }
        return "";
    }

    public String getFilePathById(String localId){
        try {
            database=getWritableDatabase();
            // Returns the file_path of the row whose _id equals localId, or an empty string when
            // none matches or the query fails.
            String selectMediaIdSql="select * from   "+DBHelperItem.TABLE_NAME +"  where   _id=? ";
            String[] filePathAgrs=new String[]{localId};
            Cursor cursor=database.rawQuery(selectMediaIdSql, filePathAgrs);
            if(cursor.moveToNext()){
                String path=cursor.getString(cursor.getColumnIndex(DBHelperItem.COLUMN_FILE_PATH));
                cursor.close();
                database.close();
                return path;
            }
            cursor.close();
        }catch (Exception e){
            WebLogger.e(TAG,"error message: "+e.getMessage());
        }
        return  "";
    }

    /*
     * A container to hold all the item info
     * */
    public class RecordingItem implements Parcelable {

        private String mName;
        private String mediaId;
        private String mFilePath;
        private int mId;
        private int mLength;
        private long mTime;

        public String getMediaId() {
            return mediaId;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            this.mName = name;
        }

        public String getFilePath() {
            return mFilePath;
        }

        public void setFilePath(String filepath) {
            this.mFilePath = filepath;
        }

        public int getId() {
            return mId;
        }

        public void setId(int id) {
            this.mId = id;
        }

        public int getLength() {
            return mLength;
        }

        public void setLength(int length) {
            this.mLength = length;
        }

        public long getTime() {
            return mTime;
        }

        public void setTime(long time) {
            this.mTime = time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in the order name, path, id, length, time, media id; anything
            // reading the parcel must read them in this order.
            dest.writeString(mName);
            dest.writeString(mFilePath);
            dest.writeInt(mId);
            dest.writeInt(mLength);
            dest.writeLong(mTime);
            dest.writeString(mediaId);
        }

    }
    /*
     * A Comparator class to sort Recording Items by time added
     * Newer Recording Items will be on top of Older ones
     * */

    public class RecordingComparator implements Comparator {

        @Override
        public int compare(Object a, Object b) {
            RecordingItem recordingA = (RecordingItem) a;
            RecordingItem recordingB = (RecordingItem) b;

            return compareItems(recordingA, recordingB);
        }

        public int compareItems(RecordingItem a, RecordingItem b) {
            Long first = a.getTime();
            Long second = b.getTime();

            // Descending by time: for a at 100 and b at 200, 200.compareTo(100) is positive, so b
            // sorts before a.
            return second.compareTo(first);
        }

    }



}
