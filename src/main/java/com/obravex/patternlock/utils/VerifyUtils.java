/*
 * Static helpers for the lock flow. Two methods look up the activity an intent resolves to, and
 * one reads the top activity of the current task. forceLogout first records a trace event, then
 * resets verification state according to where the logout came from, and finally logs the user
 * out.
 */
package com.obravex.patternlock.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.taurus.android.trace.inter.TraceService;
import com.obravex.patternlock.LockManager;
import com.obravex.patternlock.trace.VerifyTraceConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerifyUtils {

    public static String resolveTargetActivity(final Context context, final Intent intent) {
        // 解析出 Activity 名称
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        // Returns on the first match, which is the first entry queryIntentActivities lists. An
        // empty list gives "".
        for (ResolveInfo activity : resolveInfos) {
            // The framework fills targetActivity only for activity aliases, so this can differ
            // from resolveActivityName for the same intent.
            return activity.activityInfo.targetActivity;
        }
        return "";
    }

    public static String resolveActivityName(final Context context, final Intent intent) {
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo activity : resolveInfos) {
            return activity.activityInfo.name;
        }
        return "";
    }

    public static ComponentName getTopActivity(final Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for a single task, so the result is the top activity of the most recent task that
        // getRunningTasks reports, or null when it reports none.
        List<ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(1);
        return (taskInfo == null || taskInfo.isEmpty()) ? null : taskInfo.get(0).topActivity;
    }

    /**
     * 记录强制登出事件，按来源重置验证状态后登出。
     *
     * @param context
     * @param userId
     * @param whereFrom
     */
    public static void forceLogout(final Context context, final String userId, final String whereFrom) {
        // trace
        TraceService traceService = BundlePlatform.getService(TraceService.class);
        // The trace event is skipped when no TraceService is registered or userId is empty. The
        // state reset and the logout below still run.
        if (traceService != null && !TextUtils.isEmpty(userId)) {
            Map<String, String> args = new HashMap<>(1);
            args.put("reason", "kickout");
            traceService.logEventWithSubTypeAndArgs("auth", VerifyTraceConstant.FORCE_LOGOUT, "-1",
                    // content
                    userId, args);
        }

        // Fingerprint logouts clear only the session lock. Gesture logouts disable and then reset
        // the gesture verifier. Any other source goes straight to logout.
        if ("FINGER_PRINT_VERIFY".equals(whereFrom)) {
            LockManager.getInstance().setSessionLock(false);
        } else if ("GESTURE_VERIFY".equals(whereFrom)) {

            LockManager.getInstance().getVerifier("GESTURE_VERIFY")
                    .setEnabled(false);
            LockManager.getInstance().getVerifier("GESTURE_VERIFY")
                    .reset();

        }
        // logout
        LoginManager.getInstance().logout();
    }

}
