package com.alibaba.lightapp.runtime.activity;

import android.app.ActivityManager;
import android.content.Context;

import com.alibaba.dinggov.DinggovAppContext;

import java.util.List;

/**
 * Keeps a page from opening links without end: a new web page may open only while the app's
 * tasks hold fewer than MAX_OPEN_PAGES activities.
 */
public final class WebViewController {

    static final int MAX_OPEN_PAGES = 30;

    private WebViewController() {
    }

    public static boolean canOpen() {
        Context context = DinggovAppContext.getApplication();
        ActivityManager manager = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        int open = 0;
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        if (tasks != null) {
            for (ActivityManager.AppTask task : tasks) {
                open += task.getTaskInfo().numActivities;
            }
        }
        return open < MAX_OPEN_PAGES;
    }
}
