package com.alibaba.dingtalk.fileselector.utils;

import android.os.Environment;

import java.util.Locale;

/** Storage and size helpers of the file picker. */
public final class FileUtils {

    private FileUtils() {
    }

    /** The state of the shared storage, one of Environment's MEDIA_* values. */
    public static String getStorageState() {
        return Environment.getExternalStorageState();
    }

    /** The size in B, KB, MB or GB, with one decimal above bytes; e.g. 1536 gives "1.5 KB". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return Math.max(size, 0) + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
