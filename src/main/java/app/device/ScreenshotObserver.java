/*
 * Detects new screenshots by watching two media content URIs and passing matching image paths,
 * tagged with this instance's key, to a callback. On each change notification it reads the newest
 * row of the changed URI and drops rows with no size or taken time. It then tests the taken time
 * against a window and the path against keywords, and an accepted path must also pass a last-path
 * check and a bounded history before the callback runs. setUris and setPathKeywords must be called
 * before start, which otherwise logs and does nothing; stop unregisters both observers and resets
 * the window and history.
 */
package app.device;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zenraria.emmsdk.consts.NsLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ScreenshotObserver implements ScreenshotWatcher {
    private static final String[] MEDIA_PROJECTION = {"_data", "datetaken", "date_added", "date_modified", "_size", "width", "height"};
    /**
     * Static, so the last reported path is shared by every instance and is guarded by the class
     * lock in handleNewPath.
     */
    private static String lastPath = null;
    private final List<String> recentPaths = new LinkedList<>();
    private String[] pathKeywords;
    private String key;
    private Context context;
    private MediaChangeObserver externalObserver;
    private MediaChangeObserver internalObserver;
    private Uri externalUri;
    private Uri internalUri;
    private ScreenshotWatcher.Callback callback;
    private long startTime;

    public ScreenshotObserver(String key, Context context) {
        this.key = key;
        this.context = context;
    }

    /**
     * Counts non-overlapping matches by recursing on the text after each match; for "." in
     * "/pictures/screenshots/a.png" it finds one dot and returns 1.
     */
    private static int countOccurrences(String str, String search) {
        while (str.indexOf(search) != -1) {
            return 1 + countOccurrences(str.substring(str.indexOf(search) + search.length()), search);
        }
        return 0;
    }

    private void handleContentChange(Uri uri) {
        Cursor cursor = null;
        try {
            // From API 30 the sort and limit are passed as ContentResolver query arguments; older
            // versions append "limit 1" to the sort string, which then follows ORDER BY as a LIMIT
            // clause. The two branches sort by different columns.
            if (Build.VERSION.SDK_INT >= 30) {
                Bundle queryArgs = new Bundle();
                queryArgs.putString("android:query-arg-sql-sort-order", "date_modified desc");
                queryArgs.putInt("android:query-arg-limit", 1);
                cursor = context.getContentResolver().query(uri, MEDIA_PROJECTION, queryArgs, null);
            } else {
                cursor = context.getContentResolver().query(uri, MEDIA_PROJECTION, null, null, "date_added desc limit 1");
            }

            if (cursor == null) {
                NsLog.e("media_base_lis", "Deviant logic.");
                return;
            }
            if (!cursor.moveToFirst()) {
                NsLog.e("media_base_lis", "Cursor no data.");
                return;
            }

            int dataIndex = cursor.getColumnIndex("_data");
            int sizeIndex = cursor.getColumnIndex("_size");
            int dateTakenIndex = cursor.getColumnIndex("datetaken");
            int dateAddedIndex = cursor.getColumnIndex("date_added");
            int dateModifiedIndex = cursor.getColumnIndex("date_modified");

            String path = cursor.getString(dataIndex);
            long size = cursor.getLong(sizeIndex);
            long dateTaken = cursor.getLong(dateTakenIndex);
            long dateAdded = cursor.getLong(dateAddedIndex);
            long dateModified = cursor.getLong(dateModifiedIndex);
            // date_added and date_modified are in seconds while datetaken is in milliseconds, so
            // only the first two are scaled; all three feed only the log lines below.
            dateAdded = 1000 * dateAdded;
            dateModified = 1000 * dateModified;

            String dateTakenStr = new SimpleDateFormat("yyyyMMdd-HH:mm:ss:SSS").format(new Date(dateTaken));
            String dateAddedStr = new SimpleDateFormat("yyyyMMdd-HH:mm:ss:SSS").format(new Date(dateAdded));
            String dateModifiedStr = new SimpleDateFormat("yyyyMMdd-HH:mm:ss:SSS").format(new Date(dateModified));

            NsLog.d("media_base_lis", "handle change data: " + path + " size: " + size);
            NsLog.d("media_base_lis", "handle change Taken/Add/Modified: " + dateTaken + "/" + dateAdded + "/" + dateModified + " - " + dateTakenStr + "/" + dateAddedStr + "/" + dateModifiedStr);

            // A zero size or taken time ends handling of this notification; a zero time would fail
            // the window in isScreenshotPath anyway, since start sets startTime to the current
            // time.
            if (dateTaken == 0 || size == 0) {
                NsLog.i("media_base_lis", "handle change err: date or size == 0");
                return;
            }

            handleMediaChange(path, dateTaken);
        } catch (Exception e) {
            NsLog.e("media_base_lis", "handleContentChange e:" + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private boolean isDuplicatePath(String path) {
        if (recentPaths.contains(path)) {
            return true;
        }
        // Once 20 paths are stored, the oldest 5 are dropped before adding, so after the first
        // trim the list holds between 16 and 20 entries; a path already present returns true and
        // is not added again.
        if (recentPaths.size() >= 20) {
            for (int i = 0; i < 5; i++) {
                recentPaths.remove(0);
            }
        }
        recentPaths.add(path);
        return false;
    }

    private boolean isScreenshotPath(String path, long date) {
        NsLog.i("media_base_lis", "time: " + (System.currentTimeMillis() - date));
        // Only images taken since start and no more than 5000 ms before now qualify; for example,
        // one taken 6000 ms ago is rejected.
        if (date < startTime || System.currentTimeMillis() - date > 5000) {
            return false;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // The path is lower-cased but the keywords are used as given, so a keyword only matches if
        // it is itself lower-case.
        String pathLower = path.toLowerCase();
        for (String keyword : pathKeywords) {
            if (pathLower.contains(keyword)) {
                String packageName = context.getPackageName();
                if (TextUtils.isEmpty(packageName)) {
                    return true;
                }
                // Once a keyword matches, a path with two dots or fewer is accepted; a path with
                // more, such as .../com.a.b/files/shot.png, is accepted only if it contains this
                // app's package name.
                if (countOccurrences(pathLower, ".") <= 2) {
                    return true;
                }
                if (pathLower.contains(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void handleNewPath(String path) {
        // The class lock guards the static lastPath, and the callback runs while the lock is still
        // held.
        synchronized (ScreenshotObserver.class) {
            if (path == null || path.equals(lastPath)) {
                return;
            }
            lastPath = path;
            // isDuplicatePath records the path only when a callback is set, while lastPath is
            // updated either way.
            if (callback != null && !isDuplicatePath(path)) {
                NsLog.i("media_base_lis", "handle new path: " + path);
                callback.onScreenshot(key, path);
            }
        }
    }

    private void handleMediaChange(String path, long date) {
        if (isScreenshotPath(path, date)) {
            handleNewPath(path);
        } else {
            NsLog.i("media_base_lis", "Media content changed, but not screenshot: path = " + path + " date = " + date);
        }
    }

    @Override
    public void start() {
        if (pathKeywords == null || externalUri == null || internalUri  == null) {
            NsLog.e("media_base_lis", "start err key or uri == null");
            return;
        }
        recentPaths.clear();
        startTime = System.currentTimeMillis();
        // Each observer is created and registered only once, so a second start only resets
        // startTime and the history; passing true also reports changes to descendant URIs such as
        // single media items.
        if (externalObserver == null) {
            // A null handler makes onChange run on the thread that delivers the notification, not
            // on the main thread.
            externalObserver = new MediaChangeObserver(null);
            context.getContentResolver().registerContentObserver(externalUri, true, externalObserver);
        }
        if (internalObserver == null) {
            internalObserver = new MediaChangeObserver(null);
            context.getContentResolver().registerContentObserver(internalUri, true, internalObserver);
        }
    }

    protected void setUris(Uri external, Uri internal) {
        externalUri = external;
        internalUri = internal;
    }

    @Override
    public void setListener(ScreenshotWatcher.Callback listener) {
        this.callback = listener;
    }

    protected void setPathKeywords(String[] keywords) {
        this.pathKeywords = keywords;
    }

    @Override
    public void stop() {
        if (externalObserver != null) {
            context.getContentResolver().unregisterContentObserver(externalObserver);
            externalObserver = null;
        }
        if (internalObserver != null) {
            context.getContentResolver().unregisterContentObserver(internalObserver);
            internalObserver = null;
        }
        startTime = 0;
        recentPaths.clear();
    }

    /**
     * Non-static, so onChange can pass the changed URI to the enclosing instance's
     * handleContentChange.
     */
    class MediaChangeObserver extends ContentObserver {
        MediaChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            handleContentChange(uri);
        }
    }
}
