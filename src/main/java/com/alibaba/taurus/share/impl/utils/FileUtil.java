/*
 * Helpers for file access during sharing: an existence check, copying a content URI's bytes into
 * the share temp directory, and choosing that directory. copyUriToTempFile depends on
 * getShareTempDir for the target folder and on a resolved real path for the name of the copy.
 */
package com.alibaba.taurus.share.impl.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.FileTools;
import com.alibaba.dinggov.DinggovAppContext;

import java.io.File;
import java.io.FileInputStream;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * An empty or null path is logged and returns false without touching the file system.
     */
    public static boolean isPathExisting(String path) {
        if (TextUtils.isEmpty(path)) {
            ShareLogger.d("FileUtil", "路径为空");
            return false;
        } else {
            File file = new File(path);
            return file.exists();
        }
    }

    public static String copyUriToTempFile(Activity activity, Uri uri) {
        try {
            // The descriptor is opened read-only through the application's content resolver, and
            // try-with-resources closes it on whichever path returns.
            try (ParcelFileDescriptor descriptor = DinggovAppContext.getApplication().getContentResolver().openFileDescriptor(uri, "r")) {
            if (descriptor == null) {
                ShareLogger.e("FileUtil", "getFilePathByFileProvider return, pfd is null");
                return null;
            } else {
                // The real path is only used to check that the source exists and is non-empty and
                // to name the copy; the bytes themselves are read from the descriptor. A null path
                // makes new File throw, which ends in the catch and returns null.
                String sourcePath = UriToPathUtil.getRealFilePath(activity, uri);
                File sourceFile = new File(sourcePath);
                if (sourceFile.exists() && sourceFile.length() != 0L) {
                    String fileName = sourceFile.getName();
                    String tempDir = getShareTempDir();
                    if (TextUtils.isEmpty(tempDir)) {
                        ShareLogger.e("FileUtil", "getTempFileDir is null");
                        return null;
                    } else {
                        // The copy keeps the source's file name, so two sources with the same name
                        // map to the same target path.
                        File targetFile = new File(tempDir, fileName);
                        FileInputStream inputStream = new FileInputStream(descriptor.getFileDescriptor());
                        FileTools.copyStream(inputStream, targetFile);
                        return targetFile.getAbsolutePath();
                    }
                } else {
                    ShareLogger.e("FileUtil", sourcePath + " file not exist");
                    return null;
                }
            }
            }
        } catch (Exception e) {
            // Any failure, including an unreadable URI or a failed copy, is logged and reported as
            // null.
            ShareLogger.e("FileUtil", "getFilePathByFileProvider exception:" + e.getMessage());
            return null;
        }
    }

    /**
     * Prefers "<cache>/shareTemps" under the directory from the photo kit helper. If that is null
     * and external storage is mounted, it falls back to "Taurus/shareTemps" under the app's
     * internal cache directory. Otherwise it returns null, which copyUriToTempFile treats as a
     * failure.
     */
    public static String getShareTempDir() {
        StringBuffer buffer = new StringBuffer();
        File cacheDir = com.alibaba.selrovel.photokit.utils.FileUtil.getCacheDirectory(DinggovAppContext.getApplication());
        if (cacheDir != null) {
            return buffer.append(cacheDir.getPath()).append(File.separator).append("shareTemps").toString();
        } else if (Environment.getExternalStorageState().equals("mounted")) {
            buffer.append(DinggovAppContext.getApplication().getCacheDir().getPath()).append(File.separator).append("Taurus").append(File.separator).append("shareTemps");
            return buffer.toString();
        } else {
            return null;
        }
    }
}
