package com.alibaba.taurus.android.entranceguard.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Process;

import com.alibaba.taurus.android.entranceguard.TaurusEntranceGuardManager;

import java.util.List;

/**
 * The app's process and task state as the system reports it, through ActivityManager.
 */
public final class TaurusEntranceGuardReflectUtil {

    private static volatile ActivityManager activityManager;

    private TaurusEntranceGuardReflectUtil() {
    }

    /**
     * Looks the ActivityManager up once, before the AOP bridge runs, so that a bridged system call
     * never has to look it up itself. Does nothing before init.
     */
    public static void prepare() {
        if (activityManager == null) {
            Application application = TaurusEntranceGuardManager.getInstance().getApplication();
            if (application != null) {
                activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            }
        }
    }

    /**
     * True when this process's importance is foreground or visible.
     */
    public static boolean isAppForeground(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes = manager(context).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                }
            }
        }
        return false;
    }

    /**
     * The class name of the top activity of the app's newest task, or "" when there is none.
     */
    public static String getTopActivityName(Context context) {
        List<ActivityManager.AppTask> tasks = manager(context).getAppTasks();
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName top = tasks.get(0).getTaskInfo().topActivity;
            if (top != null) {
                return top.getClassName();
            }
        }
        return "";
    }

    private static ActivityManager manager(Context context) {
        ActivityManager manager = activityManager;
        return manager != null ? manager : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }
}
