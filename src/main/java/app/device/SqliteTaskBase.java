package app.device;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Base of the download stores: a database of their own, whose tables the subclass creates. */
public abstract class SqliteTaskBase {

    private static final int DB_VERSION = 1;
    private final SQLiteOpenHelper helper;

    public SqliteTaskBase(Context context) {
        helper = new SQLiteOpenHelper(context, getClass().getSimpleName() + ".db", null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                SqliteTaskBase.this.onCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                SqliteTaskBase.this.onUpdate(db, oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion);

    protected SQLiteDatabase openWritableDatabase() {
        return helper.getWritableDatabase();
    }
}
