package com.alibaba.doraemon.image.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.doraemon.Doraemon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/** Reads and writes images through MediaStore, for content Uris under scoped storage. */
public class MediaStoreUtils {

    private static final String CONTENT_PREFIX = ContentResolver.SCHEME_CONTENT + "://";

    /** True when the app targets API 30 or higher and runs on such a system (scoped storage). */
    public static boolean isNeedCompatTarget30() {
        Context context = Doraemon.getContext();
        return Build.VERSION.SDK_INT >= 30 && context != null
                && context.getApplicationInfo().targetSdkVersion >= 30;
    }

    public static boolean isContentUri(String path) {
        return path != null && path.startsWith(CONTENT_PREFIX);
    }

    /** The display name of a content Uri, else its last path segment. */
    public static String getFileName(Uri uri) {
        String name = queryString(uri, OpenableColumns.DISPLAY_NAME);
        return name != null ? name : uri.getLastPathSegment();
    }

    /** The size in bytes, or 0 when the source can't be found. */
    public static long getFileSize(Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        String size = queryString(uri, OpenableColumns.SIZE);
        try {
            return size == null ? 0 : Long.parseLong(size);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The image type ("jpeg", "png", "gif", "webp", "bmp") read from the file header, else the
     * lower-case extension of the name, else "jpeg".
     */
    public static String getImageType(Uri uri) {
        byte[] head = new byte[12];
        int read = 0;
        try (InputStream in = openStream(uri)) {
            int n;
            while (read < head.length && (n = in.read(head, read, head.length - read)) > 0) {
                read += n;
            }
        } catch (IOException | RuntimeException ignored) {
        }
        if (read >= 3 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8) {
            return "jpeg";
        }
        if (read >= 4 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "png";
        }
        if (read >= 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return "gif";
        }
        if (read >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return "webp";
        }
        if (read >= 2 && head[0] == 'B' && head[1] == 'M') {
            return "bmp";
        }
        String name = isContentUri(uri.toString()) ? getFileName(uri) : uri.getPath();
        String ext = name == null ? null : MimeTypeMap.getFileExtensionFromUrl(name.replace(' ', '_'));
        return TextUtils.isEmpty(ext) ? "jpeg" : ext.toLowerCase(Locale.ROOT);
    }

    /** Adds an image under Pictures and copies the stream into it; null when the insert fails. */
    public static Uri insertImageFileIntoMediaStore(String displayName, String mimeType, InputStream in)
            throws IOException {
        ContentResolver resolver = Doraemon.getContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        }
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                throw new FileNotFoundException("no output for " + uri);
            }
            copy(in, out);
        } catch (IOException e) {
            resolver.delete(uri, null, null);
            throw e;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues done = new ContentValues();
            done.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(uri, done, null, null);
        }
        return uri;
    }

    /** The file path that MediaStore keeps for the Uri, else the Uri itself as a string. */
    public static String getLocalUrlFromUri(Uri uri) {
        String path = queryString(uri, MediaStore.MediaColumns.DATA);
        return path != null ? path : uri.toString();
    }

    /** Copies the Uri's content into the target file and returns that file. */
    public static File copyUriFile(Uri uri, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = openStream(uri); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        }
        return target;
    }

    private static InputStream openStream(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = Doraemon.getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("no stream for " + uri);
        }
        return in;
    }

    private static String queryString(Uri uri, String column) {
        if (uri == null || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        try (Cursor cursor = Doraemon.getContext().getContentResolver()
                .query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }
}
