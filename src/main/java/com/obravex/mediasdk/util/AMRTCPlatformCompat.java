/*
 * Chooses and creates the directory that log files go into, and lists the fixed places such a
 * directory can end up in. A caller-supplied directory wins only if it already exists as a
 * directory. Otherwise the choice depends on whether external storage is mounted and whether write
 * permission to it has been granted, and the result is always a "webrtc" subdirectory.
 * getPotentialLogDirs returns the three fallback locations that prepareLogDir can pick from.
 */
package com.obravex.mediasdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.obravex.mediasdk.log.AMRTCLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 某些平台兼容适配
 */
public class AMRTCPlatformCompat {
    private static final String TAG = "PlatformCompat";

    /**
     * Returns a boxed Boolean that is true only when ContextCompat reports PERMISSION_GRANTED. Any
     * other status, including denied, yields false.
     */
    public static Boolean checkHasPermission(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * File.isDirectory() is false for a path that does not exist yet. A suggested directory that
     * has not been created is therefore rejected with a warning, and a default location is used
     * instead of creating it.
     */
    public static File prepareLogDir(Context context, File suggestDir) {
        boolean hasWriteSdcardPermission = checkHasPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File realDir = null;
        if (suggestDir != null) {
            if (suggestDir.isDirectory()) {
                realDir = suggestDir;
            } else {
                AMRTCLogger.warn(TAG, "user set rtc log dir is not directory, use default dir instead");
            }
        }

        if (realDir == null) {
            // Fallback order: mounted storage with write permission gives the shared storage root
            // + /webrtc. Mounted storage without that permission gives the app's external cache +
            // /webrtc. Unmounted storage gives the internal cache + /webrtc.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                if (hasWriteSdcardPermission) {
                    // /sdcard/webrtc
                    realDir = new File(Environment.getExternalStorageDirectory(), "webrtc");
                } else {
                    // app's external cache dir /webrtc
                    realDir = new File(context.getExternalCacheDir(), "webrtc");
                }
            } else {
                // app's internal cache dir /webrtc
                realDir = new File(context.getCacheDir(), "webrtc");
            }
        }
        AMRTCLogger.debug(TAG, "setupWebRTCLog suggestDir:"
                + (suggestDir != null ? suggestDir.getAbsolutePath() : null) + " ==> result:" + realDir.getAbsolutePath());
        // mkdirs also creates missing parents. Its boolean result is not checked, so the path is
        // returned whether or not creation succeeded.
        if (!realDir.exists()) {
            realDir.mkdirs();
        }
        return realDir;
    }

    /**
     * Lists the same three fallback locations prepareLogDir may choose, in a fixed order, without
     * checking existence or permission. A caller-suggested directory is not included.
     */
    public static List<File> getPotentialLogDirs(Context context) {
        List<File> result = new ArrayList<>();
        result.add(new File(context.getExternalCacheDir(), "webrtc"));
        result.add(new File(context.getCacheDir(), "webrtc"));
        result.add(new File(Environment.getExternalStorageDirectory(), "webrtc"));
        return result;
    }
}
