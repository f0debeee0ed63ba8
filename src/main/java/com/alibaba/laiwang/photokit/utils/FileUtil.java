package com.alibaba.laiwang.photokit.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Files and folders of the photo kit. */
public final class FileUtil {

    /** The authority of the photo kit's file provider, as the manifest declares it. */
    private static final String PROVIDER_AUTHORITY = "com.alibaba.laiwang.photokit.photokitfileprovider";

    private FileUtil() {
    }

    public static boolean isLocalFile(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        return url.startsWith("/") || url.startsWith("file:");
    }

    public static boolean isFilePath(String path) {
        return path != null && path.startsWith("/");
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static long getFileSize(File file) {
        return file == null ? 0 : file.length();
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

    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    /** The extension of a path, lower case, without the dot; empty when it has none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash && dot < path.length() - 1 ? path.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    public static String getFileExtension(File file) {
        return file == null ? "" : getExtension(file.getName());
    }

    public static boolean hasFileExtension(String path) {
        return !getExtension(path).isEmpty();
    }

    /** A file name made from any text: the hex MD5 of it. */
    public static String encodeName(String name) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(String.valueOf(name).getBytes());
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(String.valueOf(name).hashCode());
        }
    }

    public static boolean copyFile(File from, File to) {
        if (from == null || to == null || !from.isFile()) {
            return false;
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String getFileProviderAuthority(Context context) {
        return PROVIDER_AUTHORITY;
    }

    /** The cache on external storage when it is there, else the app's own cache. */
    public static File getCacheDir(Context context) {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : null;
        return dir != null ? dir : context.getCacheDir();
    }

    /** Where pictures that the user saves go. */
    public static File getSaveDir(Context context) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File dir = base != null ? base : new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Where photos taken with the camera go. */
    public static File getCameraDir(Context context) throws IOException {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        File dir = base != null ? base : new File(context.getFilesDir(), Environment.DIRECTORY_DCIM);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        return dir;
    }

    /** Has the media store index the files directly in the folder. */
    public static void scanFolder(Context context, File folder) {
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return;
        }
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            if (file.isFile()) {
                paths.add(file.getAbsolutePath());
            }
        }
        if (!paths.isEmpty()) {
            MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
        }
    }

    /** Has the media store index the files in the folder and all folders below it. */
    public static void scanDirectory(Context context, File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        scanFolder(context, directory);
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    scanDirectory(context, child);
                }
            }
        }
    }
}
