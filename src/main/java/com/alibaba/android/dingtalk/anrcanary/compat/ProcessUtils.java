/*
 * Finds the name of the current process and derives a short name and a main-process check from it.
 * getProcessName tries three sources in turn: ActivityThread by reflection, then ActivityManager's
 * running processes matched by pid, then /proc/<pid>/cmdline. It caches the first non-empty result
 * in a static field. Both caches are plain static fields with no locking.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;

public class ProcessUtils {
    private static String cachedProcessName;
    private static String cachedShortProcessName;

    /**
     * 是否主进程
     *
     *
     * @return 是否主进程
     */
    public static boolean isMainProcess(Context context) {
        // A null context and a name that cannot be found both count as the main process, so a
        // failed lookup never marks a process as secondary.
        if (context == null) return true;
        String currentProcessName = ProcessUtils.getProcessName(context);
        String mainProcessName = context.getPackageName();
        // 对于部分机型获取进程名失败，在这种情况下当作是主进程来处理
        if(!TextUtils.isEmpty(currentProcessName) && !TextUtils.equals(currentProcessName, mainProcessName)) {
            return false;
        }
        return true;
    }

    /**
     * 获得指定进程名的简短名称，进程名称结构"$packageName:sub"，对于子进程，该方法取":"之后的部分，
     * 对于主进程，返回"MAIN"
     *
     *
     * @return 进程名简短名称
     */
    public static String getShortProcessName(Context context) {
        if(!TextUtils.isEmpty(cachedShortProcessName)) {
            return cachedShortProcessName;
        }
        String processName = ProcessUtils.getProcessName(context);
        if(!TextUtils.isEmpty(processName)) {
            // Only a name with exactly one colon gives a short name: "pkg:remote" gives "remote",
            // while "pkg" or "pkg:a:b" fall through to MAIN.
            String[] processSplits = processName.split(":");
            if(processSplits.length == 2) {
                cachedShortProcessName = processSplits[1];
                return cachedShortProcessName;
            }
        }
        // MAIN is cached as well, so a name that becomes readable later does not change the short
        // name.
        cachedShortProcessName = "MAIN";
        return cachedShortProcessName;
    }

    /**
     * 获得进程名
     *
     *
     * @return 进程名
     */
    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        cachedProcessName = getCurrentProcessName();
        if (TextUtils.isEmpty(cachedProcessName)) {
            cachedProcessName = getProcessNameFromAm(context);
            if (TextUtils.isEmpty(cachedProcessName)) {
                cachedProcessName = readProcessNameFromProc();
            }
        }
        // If all sources fail, an empty string is stored; the cache check uses isEmpty, so the
        // next call repeats all three lookups.
        if (cachedProcessName == null) {
            cachedProcessName = "";
        }
        return cachedProcessName;
    }

    /**
     * 反射获取当前进程名
     *
     * @return 进程名
     */
    private static String getCurrentProcessName() {
        try {
            // currentProcessName is not public API; any failure yields null and the next source is
            // tried.
            Class<?> clz = Class.forName("android.app.ActivityThread");
            Method method = clz.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            return (String) method.invoke(null);
        } catch (Throwable e) {
            // Just ignore
        }
        return null;
    }

    private static String getProcessNameFromAm(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        try {
            int myPid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
            if (procList != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : procList) {
                    // The entry is matched by pid; a null list or no match yields null.
                    if (appProcess != null && appProcess.pid == myPid) {
                        return appProcess.processName;
                    }
                }
            }
        } catch (Throwable e) {
            // Just ignore
        }
        return null;
    }

    private static String readProcessNameFromProc() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"));
            // cmdline holds NUL-separated arguments with no newline, so readLine returns the whole
            // content; trim strips the trailing NUL since it sorts below the space character.
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable e) {
            // Just ignore
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Throwable e) {
                // Just ignore
            }
        }
        return null;
    }
}
