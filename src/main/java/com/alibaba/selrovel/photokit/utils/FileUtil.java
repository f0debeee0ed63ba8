package com.alibaba.selrovel.photokit.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/** Files and folders of the photo kit. */
public final class FileUtil {

    /** The authority of the photo kit's file provider, as the manifest declares it. */
    private static final String PROVIDER_AUTHORITY = "com.alibaba.laiwang.photokit.photokitfileprovider";

    /** The folder, under the cache, of files that the kit makes for a while. */
    private static final String TEMP_FOLDER = "photokit_temp";

    private FileUtil() {
    }

    public static boolean isLocalFile(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        return url.startsWith("/") || url.startsWith("file:");
    }

    /** Whether a path is one of the kit's own temporary files, which are not offered to keep. */
    public static boolean isExcludedPath(String path) {
        return path != null && path.contains(File.separator + TEMP_FOLDER + File.separator);
    }

    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double value = size;
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /** Same as {@link #formatFileSize(long)}. */
    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    /** The extension of a file name or url, lower case, without the dot; empty when it has none. */
    public static String getFileSuffix(String name) {
        if (name == null) {
            return "";
        }
        int query = name.indexOf('?');
        String path = query < 0 ? name : name.substring(0, query);
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash && dot < path.length() - 1 ? path.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    /** The file name without its folders and its extension; e.g. "a/report.pdf" gives "report". */
    public static String getBaseName(String name) {
        if (name == null) {
            return null;
        }
        String fileName = name.substring(name.lastIndexOf('/') + 1);
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    public static String getFileNameSuffix(String name) {
        return getFileSuffix(name);
    }

    /** A file name made from any text: the hex MD5 of it. */
    public static String toFileName(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes());
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(String.valueOf(text).hashCode());
        }
    }

    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdcardAvailable() {
        return isExternalStorageAvailable();
    }

    /** Free bytes of the external storage, 0 when it is not mounted. */
    public static long getSdcardFreeSize() {
        if (!isExternalStorageAvailable()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    public static String getProviderAuthority(Context context) {
        return PROVIDER_AUTHORITY;
    }

    public static File getAppCacheDir(Context context) {
        return context.getCacheDir();
    }

    public static File getAppFileDir(Context context) {
        return context.getFilesDir();
    }

    public static File getInternalStorageDir(Context context) {
        return context.getFilesDir();
    }

    /** The cache on external storage when it is there, else the app's own cache. */
    public static File getCacheDir(Context context) {
        File dir = isExternalStorageAvailable() ? context.getExternalCacheDir() : null;
        return dir != null ? dir : context.getCacheDir();
    }

    public static File getCacheDirectory(Context context) {
        return getCacheDir(context);
    }

    /** Where photos and videos taken with the camera go. */
    public static File getCameraDir(Context context) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        return mkdirs(base != null ? base : new File(context.getFilesDir(), Environment.DIRECTORY_DCIM));
    }

    /** The files folder on external storage when it is there, else the app's own. */
    public static File getStorageDir(Context context) {
        File dir = isExternalStorageAvailable() ? context.getExternalFilesDir(null) : null;
        return dir != null ? dir : context.getFilesDir();
    }

    /** Where pictures and files that the user saves go. */
    public static File getSaveDir(Context context) {
        return mkdirs(new File(getStorageDir(context), "save"));
    }

    public static File getTempFolder(Context context) {
        return mkdirs(new File(getCacheDir(context), TEMP_FOLDER));
    }

    private static File mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
