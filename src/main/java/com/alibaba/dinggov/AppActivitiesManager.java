/*
 * Tracks activities and reports whether the app is in front. The lifecycle callbacks call
 * addActivity and removeActivity, which keep weak references so listed activities can still be
 * collected. The current activity, however, comes from AppStateTracker's top activity.
 * isAppInBackground checks the lock screen and the running task list, while isAppInForeground only
 * reads the flag that the lifecycle callbacks keep.
 */
package com.alibaba.dinggov;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.GDLogUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AppActivitiesManager {

    /**
     * Static, unsynchronized list of weak references; entries are added on create and removed by
     * identity on destroy.
     */
    private static List<WeakReference<Activity>> activities = new LinkedList<WeakReference<Activity>>();
    private static final String TAG = "AppActivitiesManager";

    public static Activity getCurrentActivity() {
        WeakReference<Activity> currentRef = AppStateTracker.getInstance().getTopActivity();
        return currentRef==null?null:currentRef.get();
    }


    static void addActivity(Activity activity){
        // Finishing activities are skipped, so a later destroy for them finds nothing to remove.
        if (activity == null || activity.isFinishing()){
            return;
        }
        activities.add(new WeakReference<Activity>(activity));
    }

    static void removeActivity(Activity activity){
        if (activity == null){
            return;
        }
        for (Iterator<WeakReference<Activity>> iterator = activities.iterator();iterator.hasNext();){
            WeakReference<Activity> activityRef = iterator.next();
            if (activityRef != null && activityRef.get()==activity){
                iterator.remove();
            }
        }
    }

    /**
     * 判断是否处于后台运行
     */
    public static boolean isAppInBackground(Context context) {
        try {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // A locked keyguard counts as background, whatever task is on top.
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                GDLogUtil.debug("HOME", TAG, "isAppBackRun: keyguard locked");
                //app run in background
                return true;
            }

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasksInfo = null;
            try {
                tasksInfo = am.getRunningTasks(1);
            } catch (Exception exception) {
                GDLogUtil.error("HOME", TAG, "isAppBackRun: keyguard locked");
            }

            // The app counts as foreground only when the top task's top activity belongs to this
            // package; a failed or empty query falls through to background.
            if (tasksInfo != null && tasksInfo.size() > 0 &&
                    context.getPackageName().equals(tasksInfo.get(0).topActivity.getPackageName())) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            GDLogUtil.errorWithThrowable("HOME", TAG, "isAppBackRun: ",ex);
            // Any other error, such as a null context, is reported as foreground.
            return false;
        }
    }

    public static boolean isAppInForeground(){
        return AppActivityLifecycleCallbacks.foreground;
    }
}
