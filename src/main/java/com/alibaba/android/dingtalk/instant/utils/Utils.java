/*
 * Resolves the name of the current process in two tries. It first matches this pid against
 * ActivityManager's list of running processes. If that gives nothing, it reads the first line of
 * /proc/<pid>/cmdline. Errors at either step are printed and swallowed, so callers must handle a
 * null result.
 */
package com.alibaba.android.dingtalk.instant.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class Utils {
    public static String getMainProcess(Context context) {
        String str = null;
        int myPid = android.os.Process.myPid();
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                // getRunningAppProcesses can return null; the for-each then throws a
                // NullPointerException, which the catch below absorbs, and the /proc fallback
                // runs.
                for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                    if (processInfo != null && processInfo.pid == myPid) {
                        // There is no break, so if several entries shared this pid the last one
                        // would win.
                        str = processInfo.processName;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (TextUtils.isEmpty(str)) {
            // Fall back to reading the process name from /proc
            BufferedReader bufferedReader = null;
            InputStreamReader inputStreamReader = null;
            FileInputStream fileInputStream = null;
            try {
                // cmdline holds NUL-separated arguments with no newline, so readLine returns all
                // of it and the file must not be parsed as ordinary text lines.
                fileInputStream = new FileInputStream(new File("/proc/" + myPid + "/cmdline"));
                inputStreamReader = new InputStreamReader(fileInputStream);
                bufferedReader = new BufferedReader(inputStreamReader);
                str = bufferedReader.readLine();
                if (!TextUtils.isEmpty(str)) {
                    // trim() strips every character up to U+0020, NUL included, so trailing NUL
                    // bytes from cmdline are removed here.
                    str = str.trim();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                // Closing bufferedReader also closes the streams it wraps; the later close calls
                // then have no further effect, so a failure in one close skips the rest.
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        // Null when both lookups fail; a cmdline of only NUL bytes trims down to an empty string.
        return str;
    }
}
