/*
 * Saves videos to the device gallery and offers small file-name helpers. saveVideoFromPath opens a
 * file and hands the stream to saveVideoToGallery, which works on the IO thread pool and picks one
 * of two routes. On Android Q and later, when a config switch allows it, insertVideoToMediaStore
 * writes into a pending MediaStore entry under DCIM/Camera. Otherwise saveVideoToFile writes a
 * uniquely named file into the camera folder, registers it in MediaStore and asks the media
 * scanner to scan it. Outcomes of the background work reach Callback on the pool thread.
 */
package com.alibaba.taurus.media.video.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.MD5Util;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.taurus.config.ConfigUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Locale;
import java.util.UUID;

public class VideoUtils {

    private static final String TAG = "VideoUtils";

    private static final String FORMAT_MP4 = "mp4";
    private static final String FORMAT_MPEG4 = "mpeg4";
    private static final String FORMAT_3GP = "3GP";
    /**
     * Absolute path of the public DCIM/Camera folder, ending in a separator; only the legacy file
     * route writes here directly.
     */
    private static final String CAMERA_PATH = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

    /**
     * Copy buffer size for copyStream; saveVideoToFile uses its own 1024-byte buffer.
     */
    private static final int BUFFER_SIZE = 8192;
    /**
     * Stripped from a format or added to it, so both "mp4" and "video/mp4" become the MIME type
     * video/mp4 in insertVideoToMediaStore.
     */
    private static final String MIME_PREFIX = "video/";

    public interface Callback {
        /**
         * 保存到系统相册回调
         *
         * @param uri 保存后的文件路径
         */
        void onSuccess(String uri);

        /**
         * 保存失败回调
         */
        void onFailure(Throwable t);
    }

    /**
     * A source file that cannot be opened is reported at once on the caller's thread through
     * onFailure, so callback must not be null here. Otherwise the opened stream is handed over and
     * closed by the background task.
     */
    public static void saveVideoFromPath(String sourcePath, String fileName, String mimeType, Callback callback){
        try {
            InputStream inputStream = new FileInputStream(sourcePath);
            saveVideoToGallery(inputStream, fileName, mimeType, callback);
        } catch (FileNotFoundException e) {
            callback.onFailure(e);
        }

    }

    /**
     * 保存视频到系统相册
     *
     * @param videoStream 视频流
     * @param fileName 文件名
     * @param mimeType 视频文件mineType
     * @param callback 保存回调
     */
    public static void saveVideoToGallery(InputStream videoStream, String fileName, String mimeType, Callback callback) {
        // Everything below runs on the IO pool, so the caller returns at once and the callback
        // fires on a pool thread.
        ThreadPool.getInstance().getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // With this switch off, the legacy file route is used even on Android Q and
                    // later.
                    boolean enable30Compile =ConfigUtils.getBoolean("app_config", "target30_saveVideoToGallery","true");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&enable30Compile ) {
                        // On this route the format is always mp4, whatever mimeType the caller
                        // gave. Width, height and duration of 0 leave those columns unwritten,
                        // because insertVideoToMediaStore writes them only when they are positive.
                        Uri uri = insertVideoToMediaStore(fileName, FORMAT_MP4, videoStream, 0, 0, 0);
                        String localUrl = null;
                        if (uri != null) {
                            localUrl = getLocalPathFromUri(uri);
                        }
                        if (callback != null) {
                            // Success is still reported, with an empty string, when no local path
                            // resolves for an inserted entry. A failed insert reports a failure.
                            if (uri == null) {
                                callback.onFailure(new IOException("insert video to MediaStore failed"));
                            } else if (TextUtils.isEmpty(localUrl)) {
                                callback.onSuccess("");
                            } else {
                                callback.onSuccess(localUrl);
                            }
                        }
                    } else {
                        // saveVideoToFile catches its own errors and reports them to the callback
                        // itself.
                        saveVideoToFile(videoStream, fileName, mimeType, callback);
                    }
                } catch (Throwable t) {
                    if (callback != null) {
                        callback.onFailure(t);
                    }
                } finally {
                    // Closes the stream on both routes, including when the insert returned null
                    // before reading from it.
                    if (videoStream != null) {
                        try {
                            videoStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Legacy route: writes the bytes to a path in the camera folder, then inserts a MediaStore row
     * pointing at that path and broadcasts a scan request for the file.
     */
    private static void saveVideoToFile(InputStream videoStream, String fileName, String mimeType, Callback callback) {
        Context context = DinggovAppContext.getApplication();
        FileChannel outputStream = null;
        try {
            // With no name given, the MD5 of the current time in milliseconds becomes the base
            // name.
            if (TextUtils.isEmpty(fileName)) {
                fileName = MD5Util.getStringMD5(String.valueOf(System.currentTimeMillis()));
            }
            String sourceFileName = defaultFileName(fileName);

            // mimeType actually holds a dotted extension on this path. It is taken from the file
            // name when not given, and is ".mp4" when the name has no dot; for example, "clip.mov"
            // gives ".mov".
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = extractExtension(fileName);
            }

            if (TextUtils.isEmpty(mimeType)) {
                mimeType = ".mp4";
            }

            // The name loses its extension and gets mimeType appended, with (1), (2) and so on
            // added on a clash; for example, "clip" with ".mp4" becomes clip(1).mp4 when clip.mp4
            // exists.
            String filePath = createUniqueFile(CAMERA_PATH, sourceFileName, mimeType);
            File file = new File(filePath);
            outputStream = new FileOutputStream(file).getChannel();

            int read;
            byte[] buffer = new byte[1024];
            while ((read = videoStream.read(buffer)) != -1) {
                outputStream.write(ByteBuffer.wrap(buffer, 0, read));
            }

            ContentValues contentValues = new ContentValues();
            ContentResolver contentResolver = context.getContentResolver();
            contentValues.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
            contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, sourceFileName);
            contentValues.put(MediaStore.Video.Media.MIME_TYPE, getMimeType(mimeType));
            // MediaStore date columns are in seconds since the epoch, hence the division by 1000.
            contentValues.put(MediaStore.Video.Media.DATE_ADDED, String.valueOf(System.currentTimeMillis() / 1000));
            contentValues.put(MediaStore.Video.Media.DATE_MODIFIED, String.valueOf(System.currentTimeMillis() / 1000));
            Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);

            if (callback != null) {
                // Success carries the absolute file path of the written file.
                callback.onSuccess(file.getAbsolutePath());
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(e);
            }
        } finally {
            // Close errors are also reported through onFailure, and that report can follow an
            // earlier onSuccess.
            if (videoStream != null) {
                try {
                    videoStream.close();
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            }
        }
    }

    /**
     * Inserts a pending entry under DCIM/Camera, copies the stream into it, then clears
     * IS_PENDING. RELATIVE_PATH and IS_PENDING are Android Q columns, and saveVideoToGallery calls
     * this only on Q and later. It returns null for a null stream, an empty mimeType or a rejected
     * insert. On a copy failure the entry is deleted and the IOException is rethrown. The input
     * stream is left open for the caller to close.
     */
    public static Uri insertVideoToMediaStore(String fileName, String mimeType, InputStream videoStream,
                                              int width, int height, long durationMs) throws IOException {
        if (videoStream == null || TextUtils.isEmpty(mimeType)) {
            return null;
        }
        ContentResolver resolver = Doraemon.getContext().getContentResolver();
        ContentValues values = new ContentValues();
        Uri external = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The format without any video/ prefix becomes the extension, so "video/mp4" and "mp4"
        // both give "mp4"; for example, "clip.mov" with "mp4" yields "clip.mp4".
        String displayName = generateDisplayName(fileName, mimeType.replace(MIME_PREFIX, ""));
        values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Video.Media.DESCRIPTION, displayName);
        if (mimeType.startsWith(MIME_PREFIX)) {
            values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        } else {
            values.put(MediaStore.Video.Media.MIME_TYPE, MIME_PREFIX + mimeType);
        }
        values.put(MediaStore.Video.Media.RELATIVE_PATH,Environment.DIRECTORY_DCIM + File.separator + "Camera");
        // While IS_PENDING is 1, other apps do not see the entry while its bytes are written.
        values.put(MediaStore.Video.Media.IS_PENDING, 1);
        Uri uri = resolver.insert(external, values);
        if (uri == null) {
            return null;
        }
        OutputStream imageOut = null;
        try {
            imageOut = resolver.openOutputStream(uri);
            copyStream(videoStream, imageOut);
            values.clear();
            values.put(MediaStore.Video.Media.IS_PENDING, 0);
            // Only a positive duration, and a positive width times height, are written.
            if (durationMs > 0) {
                values.put(MediaStore.Video.Media.DURATION, durationMs);
            }
            if (width * height > 0) {
                values.put(MediaStore.Video.Media.WIDTH, width);
                values.put(MediaStore.Video.Media.HEIGHT, height);
            }
            resolver.update(uri, values, null, null);
        } catch (IOException e) {
            // Removes the half-written entry so no broken item stays in the gallery.
            resolver.delete(uri, null, null);
            throw e;
        } finally {
            if (imageOut != null) {
                try {
                    imageOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return uri;
    }


    /**
     * Reads the DATA column of the inserted row to report a file path. Any error is logged and
     * yields null, and so does a query with no first row.
     */
    private static String getLocalPathFromUri(Uri uri) {
        Cursor inputStream = null;
        try {
            inputStream = DinggovAppContext.getApplication().getContentResolver().query(uri, null, null, null, null);
            int idx = inputStream.getColumnIndex(MediaStore.Images.Media.DATA);
            String localUrl = null;
            if (inputStream != null) {
                if (inputStream.moveToFirst()) {
                    localUrl = inputStream.getString(idx);
                }
            }
            return localUrl;
        } catch (Throwable t) {
            GDLogUtil.error(TAG, "saveVideoToGallery", "getLocalUrlFromUri with uri : uri: " + uri.toString()
                    + ", " + t.getMessage());
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return null;
    }

    /**
     * With no mediaId, the result is a random UUID without dashes plus ext, and no clash check is
     * made. Otherwise the old extension is dropped, and while a file of that name exists in the
     * public DCIM/Camera folder the shortened base gets (1), (2) and so on; for example,
     * "clip.mov" with "mp4" and an existing clip.mp4 gives "clip(1).mp4".
     */
    private static String generateDisplayName(String mediaId, String ext) {
        String filenameWithoutEx;
        String builder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera/").getAbsolutePath();
        if (TextUtils.isEmpty(mediaId)) {
            return (UUID.randomUUID().toString() + '.' + ext).replaceAll("-", "");
        } else {
            int dotPos = mediaId.lastIndexOf('.');
            if (dotPos >= 0) {
                filenameWithoutEx = mediaId.substring(0, dotPos);
            } else {
                filenameWithoutEx = mediaId;
            }
            // A name such as ".mp4" leaves an empty base, which is replaced by a random UUID with
            // its dashes kept.
            if (TextUtils.isEmpty(filenameWithoutEx)) {
                filenameWithoutEx = UUID.randomUUID().toString();
            }
            // the shortened name is only used once the original name collides
            String shortName = shortenFileName(filenameWithoutEx);
            int n = 0;
            while (new File(builder, filenameWithoutEx + "." + ext).exists()) {
                n++;
                filenameWithoutEx = shortName + "(" + n + ")";
            }
            return filenameWithoutEx + "." + ext;
        }
    }

    private static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len = 0;
        while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        // Flushes but leaves both streams open for the callers to close.
        outputStream.flush();
    }

    /**
     * Names of 50 characters or more become "dd" followed by the hash codes of both halves, which
     * may be negative and so contain "-". Shorter names come back unchanged.
     */
    private static String shortenFileName(String fileName) {
        String shortName = fileName;
        if (!TextUtils.isEmpty(fileName) && fileName.length() >= 50) {
            int halfLength = fileName.length() / 2;
            String firstHalf = fileName.substring(0, halfLength);
            String secondHalf = fileName.substring(halfLength);
            shortName = "dd" + firstHalf.hashCode();
            shortName += secondHalf.hashCode();
        }
        return shortName;
    }


    /**
     * The comparison is case-sensitive and expects no dot, so "mp4" matches but ".mp4" or "MP4"
     * does not; a null extension throws.
     */
    public static boolean isMp4Format(String extension) {
        return extension.equals(FORMAT_MP4) || extension.equals(FORMAT_MPEG4);
    }

    /**
     * Returns the extension without dots, for example "mpeg4" for "/a/b.mpeg4". A path with no dot
     * gives "mp4", which suits isMp4Format.
     */
    public static String getFileExtension(String filePath) {
        String extension = extractExtension(filePath);
        if (!TextUtils.isEmpty(extension)) {
            extension = extension.replace(".", "");
        } else {
            extension = FORMAT_MP4;
        }
        return extension;
    }

    private static String defaultFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = MD5Util.getStringMD5(String.valueOf(System.currentTimeMillis()));
        }
        return fileName;
    }

    /**
     * Creates the directory when it is missing, then tries name+ext, name(1)+ext, name(2)+ext and
     * so on until a path is free, and creates that empty file so the name is taken. The extension
     * is appended as given, so it must carry its dot; with an empty extension, "a.mp4" takes
     * ".mp4" from its own name and becomes a.mp4.
     */
    private static String createUniqueFile(String directory, String fileName, @Nullable String extension) throws IOException {
        String filePath;
        File directoryFile = new File(directory);
        if (!directoryFile.exists()) {
            directoryFile.mkdirs();
        }

        if (TextUtils.isEmpty(extension)) {
            extension = extractExtension(fileName);
        }
        // Only the last extension goes: "a.b.mp4" becomes "a.b".
        if (hasExtension(fileName)) {
            fileName = stripExtension(fileName);
        }

        File file;
        int num = 0;
        String sep = "";
        do {
            // num is 0 on the first try, giving no suffix, and is incremented after every try, so
            // the second try uses "(1)".
            if (num > 0) {
                sep = "(" + num + ")";
            }
            file = new File(directory + File.separator + fileName + sep + extension);
            num++;
        } while (file.exists());

        if (!file.exists()) {
            file.createNewFile();
        }

        filePath = file.getAbsolutePath();
        return filePath;
    }

    private static boolean hasExtension(String fileName) {
        return fileName != null && fileName.contains(".");
    }

    /**
     * Returns the text from the last dot on, dot included ("a.b.mp4" gives ".mp4"), or "" when
     * there is no dot.
     */
    private static String extractExtension(String fileName) {
        String ext = "";
        try {
            if (!TextUtils.isEmpty(fileName) && hasExtension(fileName)) {
                ext = fileName.substring(fileName.lastIndexOf("."));
            }
        } catch (Exception e) {
        }
        return ext;
    }

    /**
     * Cuts at the last dot; a name without a dot comes back unchanged.
     */
    private static String stripExtension(String fileName) {
        String name = fileName;
        try {
            if (!TextUtils.isEmpty(name) && hasExtension(name)) {
                name = name.substring(0, name.lastIndexOf("."));
            }
        } catch (Exception e) {
        }
        return name;
    }

    /**
     * A format that matches neither test, such as ".mov", also gets video/mp4.
     */
    private static String getMimeType(String videoFormat) {
        String mimeType = "video/mp4";
        // endsWith makes ".mp4" and "mp4" match alike. The 3GP test ignores case, so ".3gp"
        // matches as well.
        if (videoFormat.endsWith(FORMAT_MP4) || videoFormat.endsWith(FORMAT_MPEG4)) {
            mimeType = "video/mp4";
        } else if (videoFormat.toUpperCase(Locale.ROOT).endsWith(FORMAT_3GP)) {
            mimeType = "video/3gp";
        }
        return mimeType;
    }
}
