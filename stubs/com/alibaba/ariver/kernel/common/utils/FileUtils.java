// Stand-in for the maker's Ariver FileUtils: file and URL helpers
package com.alibaba.ariver.kernel.common.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    public static boolean exists(File f) {
        return f != null && f.exists();
    }

    /** Makes the file (or, when isDir, the folder) with its parent folders. */
    public static boolean create(String path, boolean isDir) {
        File f = new File(path);
        if (isDir) {
            return f.isDirectory() || f.mkdirs();
        }
        File parent = f.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return f.exists() || f.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean create(String path) {
        return create(path, false);
    }

    public static String getFileExtensionFromUrl(String url) {
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }

    public static String getMimeType(String url) {
        String ext = getFileExtensionFromUrl(url);
        return ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
    }
}
