/*
 * Static helpers: a check of whether a pid or the running list matches a package-derived process
 * name, a single-mode flag persisted in the "multi_lwp" preferences, and the IPC permission name
 * that IpcClient uses when it registers its broadcast receiver. The flag is stored as the string
 * "1" or "0"; any other stored value, including none, reads as not single.
 */
package com.selrovel.protocol.multiprocess;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.doraemon.utils.PrefUtils;
import com.selrovel.protocol.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

public class ProcessUtils2 {

    /**
     * Target name is the package for "MAIN", otherwise package plus ":" plus suffix; "com.x" with
     * "push" gives "com.x:push". The running-process list is checked first, also matching pid when
     * pid > 0. /proc/<pid>/cmdline is read only when no match is in that list and pid > 0.
     */
    public static boolean isCurrentProcess(Context context, String processNameSuffix, int pid) {
        // An empty suffix with a positive pid still proceeds, giving a target of "com.x:".
        if (context == null || (TextUtils.isEmpty(processNameSuffix) && pid <= 0)) {
            return false;
        }
        String packageName = context.getPackageName();
        if (!"MAIN".equals(processNameSuffix)) {
            packageName += ":" + processNameSuffix;
        }
        String processName = null;
        try {
            ActivityManager am = ((ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE));
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                // Any exception from the service lookup or the list is printed and swallowed,
                // leaving processName null so the /proc fallback can run.
                if (!processes.isEmpty()) {
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        if (info != null && !TextUtils.isEmpty(info.processName)
                                && TextUtils.equals(info.processName, packageName)
                                && (pid <= 0 || info.pid == pid)) {
                            processName = info.processName;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A name found in the list already equals the target (and its pid matched when pid > 0), so
        // a match here returns true.
        if (!TextUtils.isEmpty(processName)) {
            return TextUtils.equals(processName, packageName);
        } else if (pid > 0){
            FileInputStream fis = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            try {
                // cmdline holds NUL-separated arguments. trim strips characters up to U+0020, so a
                // trailing NUL after "com.x:push" is removed before the comparison.
                File file = new File("/proc/" + pid + "/cmdline");
                fis = new FileInputStream(file);
                isr = new InputStreamReader(fis);
                br = new BufferedReader(isr);
                processName = br.readLine();
                if (!TextUtils.isEmpty(processName)) {
                    processName = processName.trim();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Each close is attempted in order inside one try, and any failure is printed,
                // never thrown.
                try {
                    if (br != null) {
                        br.close();
                    }
                    if (isr != null) {
                        isr.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(processName)) {
                return TextUtils.equals(processName, packageName);
            }
        }

        return false;
    }

    public static void setSingleMode(boolean isSingle) {
        // apply writes asynchronously, so a read soon after in the same process sees the new
        // value, but it may not yet be on disk.
        SharedPreferences sharedPreferences = PrefUtils.getSharedPreferences("multi_lwp");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("run_single_mode", isSingle ? "1" : "0");
        editor.apply();
    }

    public static boolean isSingleMode() {
        SharedPreferences sharedPreferences = PrefUtils.getSharedPreferences("multi_lwp");
        String s = sharedPreferences.getString("run_single_mode", "");
        if ("1".equals(s)) {
            return true;
        }
        return false;
    }

    public static String getIpcPermission(Context context) {
        if (context != null) {
            // "com.x" becomes "com.x.permission.IPC"; a null context gives null.
            return StringUtils.getAppendString(context.getPackageName(), ".permission.IPC");
        }
        return null;
    }
}
