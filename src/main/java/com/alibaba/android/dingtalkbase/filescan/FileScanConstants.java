/*
 * Shared constants for the file scan code: a suffix list, the result codes that path configs
 * return, and short placeholder tokens for app storage roots. resolvePlaceholder turns a token
 * into a real directory path. Resolved paths are cached per token in a static concurrent map. The
 * first successful resolution is therefore reused by later calls, whatever Context they pass.
 */
package com.alibaba.android.dingtalkbase.filescan;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.StringUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class FileScanConstants {
    /**
     * Lower-case suffixes, each with its leading dot; ".tar.xz" is the only two-part entry.
     */
    public static final String[] FILE_SUFFIXES = new String[]{
            ".tar.xz",
            ".aac", ".adt", ".aif", ".amr",             // 音频文件
            ".arj", ".asm", ".au",
            ".avi", ".bak", ".bas", ".bat", ".bmp",
            ".c", ".cmd", ".com", ".cpp",
            ".dll", ".doc", ".docm", ".docx", ".dot", ".dotx",
            ".eml", ".exe",
            ".flac", ".flv", ".for", ".gif",
            ".gz", ".hlp", ".htm", ".html",
            ".int", ".iso", ".java",
            ".jpeg", ".jpg", ".key",                    // Keynote
            ".lib", ".lst",
            ".m4a", ".map", ".mdb", ".mmf",
            ".mov", ".mp3", ".mp4", ".mpeg", ".mpg",
            ".msg", ".msi",
            ".obj",
            ".pas", ".pdf", ".pic", ".png", ".pot", ".potm", ".potx",
            ".ppam", ".pps", ".ppsm", ".ppsx", ".ppt", ".pptm", ".pptx",    // PPT
            ".psd",                                     //  Adobe Photoshop
            ".pst", ".pub",                             // MS Outlook Personal Folder file
            ".ram", ".rar", ".rtf",
            ".sldm", ".sldx",
            ".swf", ".sys",
            ".tif", ".tiff", ".vsd", ".vsdm", ".vsdx", ".vss", ".vssm", ".vst", ".vstm", ".vstx",
            ".wav", ".wbk", ".wki", ".wks", ".wma", ".wmd", ".wms", ".wmv", ".wmz", ".wp5", ".wpd", ".wps",
            ".xla", ".xlam", ".xll", ".xlm", ".xls", ".xlsm", ".xlsx", ".xlt", ".xltm", ".xltx",   // Excel
            ".xps", ".z", ".zip",
    };

    /**
     * Token to resolved path. Only results that differ from the token are stored, so unresolved
     * tokens are retried on the next call.
     */
    private static final ConcurrentHashMap<String, String> pathCache = new ConcurrentHashMap<String, String>();

    /**
     * Codes returned by IPathConfig.getReturnType; DtFileManager.getResultCode also returns -1,
     * equal to ERROR, when no config applies.
     */
    public static class SCAN_RESULT {
        public static final int ERROR = -1;
        public static final int SUCCESS = 1;
        public static final int PARTIAL = 2;
        public static final int SKIPPED = 3;
        public static final int FAILED = 4;
        public static final int CANCELLED = 5;
    }

    /**
     * Tokens resolvePlaceholder maps to storage directories; any other string passes through
     * unchanged.
     */
    public static class ROOT_PLACE_HOLDER {
        public static final String EXTERNAL_ROOT = "SD";
        public static final String INTERNAL_ROOT = "IR";
        public static final String INTERNAL_FILES = "IF";
        public static final String INTERNAL_DATABASES = "ID";
        public static final String INTERNAL_CACHE = "IC";
        public static final String EXTERNAL_CACHE_PARENT = "EXR";
        public static final String EXTERNAL_FILES = "EXF";
        public static final String EXTERNAL_CACHE = "EXC";
    }

    public static String resolvePlaceholder(Context context, String placeholder) {
        // A null context or empty token is returned as given, with nothing cached.
        if (context == null || TextUtils.isEmpty(placeholder)) {
            return placeholder;
        }

        String targetPath = pathCache.get(placeholder);
        if (!TextUtils.isEmpty(targetPath)) {
            return targetPath;
        }

        switch (placeholder) {
            case FileScanConstants.ROOT_PLACE_HOLDER.EXTERNAL_ROOT:
                targetPath = Environment.getExternalStorageDirectory().getPath();
                break;
            case FileScanConstants.ROOT_PLACE_HOLDER.INTERNAL_ROOT:
                /* /data/user/0/PACKAGE_NAME */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    targetPath = context.getDataDir().getPath();
                } else {
                    targetPath = context.getFilesDir().getParent();
                }
                break;
            case FileScanConstants.ROOT_PLACE_HOLDER.INTERNAL_FILES:
                targetPath = context.getFilesDir().getPath();
                break;
            case FileScanConstants.ROOT_PLACE_HOLDER.INTERNAL_DATABASES:
                // The databases path is built as a sibling of the files directory.
                targetPath = StringUtils.concat(new String[]{context.getFilesDir().getParent(), File.separator, "databases"});
                break;
            case FileScanConstants.ROOT_PLACE_HOLDER.INTERNAL_CACHE:
                targetPath = context.getCacheDir().getPath();
                break;
            case FileScanConstants.ROOT_PLACE_HOLDER.EXTERNAL_CACHE_PARENT:
                // getExternalCacheDir returns null when shared storage is unavailable. The token
                // is then returned as is and not cached, so a later call can still resolve it.
                if (context.getExternalCacheDir() == null) {
                    return placeholder;
                }
                targetPath = context.getExternalCacheDir().getParent();
                break;
            case FileScanConstants.ROOT_PLACE_HOLDER.EXTERNAL_FILES:
                if (context.getExternalCacheDir() == null) {
                    return placeholder;
                }
                // EXF is built from the external cache's parent plus "files", not from
                // getExternalFilesDir.
                targetPath = StringUtils.concat(new String[]{context.getExternalCacheDir().getParent(), File.separator, "files"});
                break;
            case FileScanConstants.ROOT_PLACE_HOLDER.EXTERNAL_CACHE:
                if (context.getExternalCacheDir() == null) {
                    return placeholder;
                }
                targetPath = context.getExternalCacheDir().getPath();
                break;
            default:
                targetPath = placeholder;
                break;
        }

        // Example: with the external cache at /s/data/p/cache, "EXR" resolves to /s/data/p and is
        // cached. An unknown token such as "XYZ" resolves to itself and is not cached.
        if (!TextUtils.equals(targetPath, placeholder)) {
            pathCache.put(placeholder, targetPath);
        }

        return targetPath;
    }
}
