/*
 * Gathers the metadata attached to shared media: EXIF rotation, video duration, size and bitrate,
 * file extension, the label of the app that sent the share, and a cover picture for a video. A
 * cover is found by first looking up the MediaStore thumbnail row for the media id. Failing that,
 * a thumbnail is decoded and saved as a JPEG in the external cache directory, and either way the
 * result is stored in pathCache. prefetchVideoCover fills that cache in the background, and
 * getCachedCoverPath only reads it. getVideoCover reads the cache or fills it on the calling
 * thread before answering through the callback.
 */
package com.alibaba.taurus.share.impl.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.foundation.base.IServiceCallback;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.im.base.model.share.ShareModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class ExternalShareInfoHelper {
    private static final String TAG = "ExternalShareInfoHelper";
    // Cover picture paths, keyed by "video:<path>:<mediaId>"
    private static HashMap<String, String> pathCache = new HashMap<>(1);

    /**
     * Maps the EXIF orientation tag to clockwise degrees: 3 gives 180, 6 gives 90 and 8 gives 270,
     * while any other value, a missing tag or a read failure gives 0.
     */
    public static int getExifRotation(String path) {
        int rotation = 0;

        try {
            File file = new File(path);
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int orientation = exif.getAttributeInt("Orientation", 1);
            switch(orientation) {
                case 3:
                    rotation = 180;
                    break;
                case 6:
                    rotation = 90;
                    break;
                case 8:
                    rotation = 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rotation;
    }

    public static void fillSourceAppName(ShareModel model, Activity activity) {
        ExternalShareInfoHelper.SourceAppInfo appInfo = getSourceAppInfo(activity);
        // Leaves sourceAppName null when the sending app could not be resolved.
        model.sourceAppName = appInfo.label == null ? null : appInfo.label.toString();
    }

    public static void prefetchVideoCover(String path, long mediaId) {
        // The key joins the path and the media id, so the same file under two media ids gets two
        // cache entries.
        String key = "video:" + path + ":" + mediaId;
        fetchCoverAsync(key);
    }

    private static void fetchCoverAsync(final String key) {
        // Keys without the video prefix are ignored, since the parsing below assumes it.
        if (TextUtils.isEmpty(key) || !key.startsWith("video:")) {
            return;
        }

        String cachedPath = pathCache.get(key);
        // A cached path whose file still exists needs no new fetch; otherwise the cover is looked
        // up again in the background.
        if (!TextUtils.isEmpty(cachedPath) && FileUtil.isPathExisting(cachedPath)) {
            pathCache.put(key, cachedPath);
        } else {
            ThreadPool.executeOnIo(new Runnable() {
                @Override
                public void run() {
                    String videoPath = null;
                    long mediaId = 0;
                    // The prefix "video:" is six characters long, so the path starts at index 6,
                    // and a separator past index 5 is the one before the media id. Splitting at
                    // the last colon keeps paths that contain colons intact:
                    // "video:/sdcard/a.mp4:42" gives "/sdcard/a.mp4" and 42.
                    int separatorIndex = key.lastIndexOf(":");
                    if (separatorIndex > 5) {
                        videoPath = key.substring(6, separatorIndex);

                        try {
                            // An unparsable id leaves mediaId at 0.
                            mediaId = Long.parseLong(key.substring(separatorIndex + 1));
                        } catch (NumberFormatException e) {
                            // keep mediaId as 0
                        }
                    }

                    File videoFile = new File(videoPath);
                    if (videoFile.exists()) {
                        // The MediaStore thumbnail is preferred; a new thumbnail is generated only
                        // when no existing one is found.
                        if (!ExternalShareInfoHelper.queryCoverFromMediaStore(key, mediaId)) {
                            ExternalShareInfoHelper.saveThumbnailToCache(key, videoPath, mediaId);
                        }
                    }
                }
            });
        }

    }

    /**
     * Only reads the cache and does no lookup, so it returns null until a cover has been cached
     * for this path and id.
     */
    public static String getCachedCoverPath(String path, long mediaId) {
        String key = "video:" + path + ":" + mediaId;
        return pathCache.get(key);
    }

    public static void getVideoCover(String path, long mediaId, IServiceCallback<String, String> callback) {
        String key = "video:" + path + ":" + mediaId;
        // A cached entry answers at once, without checking that its file still exists.
        if (pathCache.containsKey(key)) {
            callback.onSuccess(pathCache.get(key));
        } else {
            String videoPath = null;
            long parsedMediaId = 0L;
            int separatorIndex = key.lastIndexOf(":");
            if (separatorIndex > 5) {
                videoPath = key.substring(6, separatorIndex);

                try {
                    parsedMediaId = Long.parseLong(key.substring(separatorIndex + 1));
                } catch (NumberFormatException e) {
                    // keep parsedMediaId as 0
                }
            }

            if (videoPath == null) {
                callback.onError("video path is invalid!");
                return;
            }

            File videoFile = new File(videoPath);
            // Runs on the caller's thread. Because of the short-circuit order,
            // saveThumbnailToCache runs only after the MediaStore lookup fails. Both store the
            // path in pathCache before returning true, and that stored path is what the success
            // callback reads.
            if (videoFile.exists() && (queryCoverFromMediaStore(key, parsedMediaId) || saveThumbnailToCache(key, videoPath, parsedMediaId))) {
                callback.onSuccess(pathCache.get(key));
            } else {
                callback.onError("not found video cover pic!");
            }
        }

    }

    /**
     * Looks up the first thumbnail row whose video_id matches mediaId and reads its data column as
     * a file path; the path counts only if that file exists, and it is then cached under key.
     */
    private static boolean queryCoverFromMediaStore(String key, long mediaId) {
        String[] projection = new String[]{"_data"};
        String[] selectionArgs = new String[]{String.valueOf(mediaId)};
        String coverPath = null;

        Cursor cursor;
        try {
            cursor = DinggovAppContext.getApplication().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, "video_id=?", selectionArgs, null);
        } catch (Exception e) {
            ShareLogger.d("ExternalShareInfoHelper", "查询数据库失败:" + e.getMessage());
            return false;
        }

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    coverPath = cursor.getString(0);
                    if (!TextUtils.isEmpty(coverPath)) {
                        File coverFile = new File(coverPath);
                        if (!coverFile.exists()) {
                            coverPath = null;
                        }
                    }
                }
            } finally {
                // Closed in finally so that the cursor is released even when reading the row
                // throws.
                cursor.close();
            }
        }

        if (!TextUtils.isEmpty(coverPath)) {
            pathCache.put(key, coverPath);
            return true;
        } else {
            ShareLogger.d("ExternalShareInfoHelper", "通过cursor没有获得缩略图路径");
            return false;
        }
    }

    private static boolean saveThumbnailToCache(String key, String videoPath, long mediaId) {
        ContentResolver contentResolver = DinggovAppContext.getApplication().getContentResolver();
        // Kind 1 is the mini thumbnail size; the bitmap is null when the media store has no
        // thumbnail for this id.
        Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, mediaId, 1, (BitmapFactory.Options)null);
        String coverPath = null;
        if (DinggovAppContext.getApplication() != null) {
            File videoFile = new File(videoPath);
            // A random UUID in the name keeps covers of same-named videos from overwriting each
            // other, as in "a.mp4_<uuid>.jpg".
            String coverName = videoFile.getName() + "_" + UUID.randomUUID().toString() + ".jpg";
            coverPath = DinggovAppContext.getApplication().getExternalCacheDir().getAbsolutePath() + "/" + coverName;
        }

        if (!TextUtils.isEmpty(coverPath)) {
            saveBitmap(coverPath, thumbnail);
        }

        if (thumbnail != null) {
            thumbnail.recycle();
        }

        // Success is judged by the written file, not the bitmap. A null bitmap makes saveBitmap
        // fail after the stream is opened, which leaves an empty file, so this length check
        // returns false.
        if (!TextUtils.isEmpty(coverPath) && new File(coverPath).length() > 0L) {
            pathCache.put(key, coverPath);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A failure stops extraction at that step and keeps the zero defaults for everything not yet
     * read; for example, an unparsable duration leaves width, height and bitrate at 0 as well.
     */
    public static ExternalShareInfoHelper.VideoInfo getVideoInfo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long duration = 0L;
        int width = 0;
        int height = 0;
        long bitrate = 0L;
        try {
            retriever.setDataSource(path);
            String durationText = retriever.extractMetadata(9);
            long durationMillis = Long.parseLong(durationText);
            // The metadata duration is in milliseconds and is truncated to whole seconds, so 90500
            // becomes 90.
            duration = TimeUnit.MILLISECONDS.toSeconds(durationMillis);
            // Width and height come from the decoded frame's bitmap size, and the frame is
            // recycled right after.
            Bitmap frame = retriever.getFrameAtTime();
            if (frame != null) {
                width = frame.getWidth();
                height = frame.getHeight();
                frame.recycle();
            }

            String bitrateText = retriever.extractMetadata(20);
            bitrate = Long.parseLong(bitrateText);
        } catch (Exception e) {
            ShareLogger.e("ExternalShareInfoHelper", "获取视频文件信息失败:" + e.getMessage());
        } finally {
            try {
                // Released in finally so the retriever's native resources are freed on every path;
                // a failing release is ignored.
                retriever.release();
            } catch (Exception e) {
                // ignore
            }
        }

        return new ExternalShareInfoHelper.VideoInfo(duration, width, height, bitrate);
    }

    /**
     * Returns the text after the last dot, so "movie.mp4" gives "mp4". A name with no dot gives
     * back the whole name, because lastIndexOf returns -1 and the substring then starts at 0.
     */
    public static String getFileExtension(String fileName) {
        if (fileName != null && !"".equals(fileName)) {
            String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
            return extension;
        } else {
            return null;
        }
    }

    /**
     * Generates a mini thumbnail into coverPath only when that file is missing or empty, and
     * returns true in every case, so the result does not tell whether a cover was written.
     */
    public static boolean getVideoCoverFromFile(String videoPath, String coverPath) {
        File coverFile = new File(coverPath);
        if (!coverFile.exists() || coverFile.length() == 0L) {
            ShareLogger.e("ExternalShareInfoHelper", "文件不存在");
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, 1);
            if (!TextUtils.isEmpty(coverPath)) {
                saveBitmap(coverPath, thumbnail);
            }

            if (thumbnail != null) {
                thumbnail.recycle();
            }
        }

        return true;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100, replacing any file at path; errors are logged
     * rather than thrown, and the stream is closed in finally.
     */
    private static void saveBitmap(String path, Bitmap bitmap) {
        FileOutputStream stream = null;
        try {
            File file = new File(path);
            stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
        } catch (Exception e) {
            ShareLogger.e("ExternalShareInfoHelper", "保存缩略图失败:" + e.getMessage());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }

    }

    /**
     * The referrer is read only from API 22 on, and its host is taken as the package name of the
     * sending app. Any field that cannot be resolved stays null, which is every field below API 22
     * or when that package is not installed.
     */
    private static ExternalShareInfoHelper.SourceAppInfo getSourceAppInfo(Activity activity) {
        ExternalShareInfoHelper.SourceAppInfo appInfo = new ExternalShareInfoHelper.SourceAppInfo();
        if (Build.VERSION.SDK_INT >= 22 && activity.getReferrer() != null) {
            String host = activity.getReferrer().getHost();
            if (!TextUtils.isEmpty(host)) {
                PackageManager packageManager = activity.getPackageManager();

                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(host, 128);
                    appInfo.label = applicationInfo.loadLabel(packageManager);
                    appInfo.packageName = applicationInfo.packageName;
                    appInfo.icon = applicationInfo.loadIcon(packageManager);
                } catch (PackageManager.NameNotFoundException e) {
                    ShareLogger.e("parseSourceAppInfo:", e.getLocalizedMessage());
                }
            }
        }

        return appInfo;
    }

    /**
     * Duration is in whole seconds and bitrate is the value reported by the file's metadata; a
     * field that could not be read is 0.
     */
    public static class VideoInfo {
        public long duration;
        public int width;
        public int height;
        public long bitrate;

        VideoInfo(long duration, int width, int height, long bitrate) {
            this.duration = duration;
            this.width = width;
            this.height = height;
            this.bitrate = bitrate;
        }
    }

    public static class SourceAppInfo {
        CharSequence label;
        String packageName;
        Drawable icon;
    }
}
