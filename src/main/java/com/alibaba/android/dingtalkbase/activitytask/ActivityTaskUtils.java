/*
 * Brings one of the app's own tasks, identified by task id, to the foreground. Below API 21 both
 * public methods use the running-tasks path in moveTaskToFrontLegacy. From API 21 they find the
 * task among ActivityManager.getAppTasks by id: moveTaskToFront calls AppTask.moveToFront, while
 * moveActivityTaskToFront starts the given activity class inside that task. A missing task or any
 * Throwable ends in false.
 */
package com.alibaba.android.dingtalkbase.activitytask;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.Lists;

import java.util.List;

public class ActivityTaskUtils {
    private static final String TAG = "ActivityTaskUtils";
    /**
     * Returns true only when a task with this id was found and the move call returned without
     * throwing. Negative ids end in false through findAppTask or the legacy check.
     */
    public static boolean moveTaskToFront(final int taskId) {
        ActivityTaskTraceUtils.log(TAG, "moveTaskToFront taskId:" + taskId);
        try {
            // ActivityManager.getAppTasks and AppTask exist only from API 21, so older devices
            // need the getRunningTasks path.
            if (Build.VERSION.SDK_INT < 21) {
                return moveTaskToFrontLegacy(taskId);
            } else {
                ActivityManager.AppTask task = findAppTask(taskId);
                if (task != null) {
                    ActivityTaskTraceUtils.log(TAG, "moveTaskToFront");
                    task.moveToFront();
                    return true;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ActivityTaskTraceUtils.log(TAG, "moveTaskToFront exception:" + throwable.getMessage());
        }

        return false;
    }

    public static boolean moveActivityTaskToFront(final Activity activity, final int taskId, final Class<?> activityClass) {
        ActivityTaskTraceUtils.logObjects(TAG, "moveTaskToFront activity:", activity, ", taskId:", taskId, ", activityClass:", activityClass);
        // Rejects a null activity, a null class or a negative task id before touching the system
        // service.
        if (activity == null || taskId < 0 || activityClass == null) {
            ActivityTaskTraceUtils.log(TAG, "moveTaskToFront params error");
            return false;
        }

        try {
            if (Build.VERSION.SDK_INT < 21) {
                return moveTaskToFrontLegacy(taskId);
            } else {
                ActivityManager.AppTask task = findAppTask(taskId);
                if (task != null) {
                    ActivityTaskTraceUtils.log(TAG, "moveTaskToFront");
                    // Start the activity inside the found task to bring that task to the front
                    Intent intent = new Intent(activity, activityClass);
                    // SINGLE_TOP keeps activityClass from being created a second time when it is
                    // already at the top of that task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    task.startActivity(activity, intent, null);
                    return true;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ActivityTaskTraceUtils.log(TAG, "moveTaskToFront exception:" + throwable.getMessage());
        }

        return false;
    }

    /**
     * Linear search over the app's own tasks, skipping null tasks and tasks without info. Returns
     * null for a negative id, a missing ActivityManager or no match.
     */
    private static ActivityManager.AppTask findAppTask(final int taskId) {
        if (taskId < 0) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) DingtalkBase.getInstance().getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            if (task == null) {
                continue;
            }
            ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
            if (taskInfo == null) {
                continue;
            }
            if (taskInfo.id == taskId) {
                return task;
            }
        }

        return null;
    }

    private static boolean moveTaskToFrontLegacy(final int taskId) {
        ActivityTaskTraceUtils.logObjects(TAG, "moveTaskToFrontFor_4_X, taskId:", taskId);
        if (taskId < 0) {
            return false;
        }
        Context context = DingtalkBase.getInstance().getApplication();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            ActivityTaskTraceUtils.log(TAG, "activityManager is null");
            return false;
        }

        // Integer.MAX_VALUE puts no cap on the number of tasks listed, so the whole list is
        // searched.
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
        ActivityTaskTraceUtils.log(TAG, "getRunningTasks:" + (Lists.isEmpty(taskInfos) ? "0" : taskInfos.size()));
        // Moves the listed task with the given id whose top activity belongs to this app's package.
        for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
            if (taskInfo.id == taskId && taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                ActivityTaskTraceUtils.log(TAG, "moveTaskToFront 4.x");
                // MOVE_TASK_WITH_HOME places the home activity behind the moved task.
                activityManager.moveTaskToFront(taskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
                return true;
            }
        }
        return false;
    }
}
