package app.device;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the download stores: each is a table of the downloader's database (DatabaseHelper with
 * DownloaderDatabaseConfig), which creates and updates it.
 */
public abstract class SqliteTaskBase implements DatabaseHelper.TableCreator {

    private final Context context;

    public SqliteTaskBase(Context context) {
        this.context = context;
    }

    protected SQLiteDatabase openWritableDatabase() {
        return DatabaseHelper.getInstance(context, DownloaderDatabaseConfig.getInstance()).getWritableDatabase();
    }
}
