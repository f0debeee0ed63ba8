/*
 * Starts an activity and, 600 ms later, checks whether the app's top activity has the class name
 * that was just started, showing a long toast from a string resource if it does not. One shared
 * instance holds the handler, a single reusable check runnable, the last started class name and a
 * pending flag. A new start cancels any check that has not yet run, so only the most recent start
 * is checked.
 */
package com.alibaba.taurus.avmeeting.impl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.taurus.avmeeting.impl.R;

import java.lang.ref.WeakReference;

/**
 * Activity启动后的校验
 */
public class ActivityStartCheckUtils {
    private static final String TAG = "ActivityStartCheckUtils";
    /**
     * 启动activity后的校验时间
     */
    private static final int DELAY_MS = 600;

    private static ActivityStartCheckUtils instance;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that first calls
     * getInstance.
     */
    private Handler handler;
    private Runnable checkRunnable;
    private String lastStartedClassName;
    private boolean checkPending;

    private ActivityStartCheckUtils() {
        this.handler = new Handler();
        this.checkRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared before the check runs, so a start made after this point does not try to
                // remove a runnable that is no longer queued.
                checkPending = false;
                if (!isTopActivityStarted()) {
                    if (DinggovAppContext.getApplication() != null) {
                        Toast.makeText(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.avmeeting_float_to_activity_tips), Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
    }

    public static ActivityStartCheckUtils getInstance() {
        if (instance == null) {
            synchronized (ActivityStartCheckUtils.class) {
                if (instance == null) {
                    instance = new ActivityStartCheckUtils();
                }
            }
        }
        return instance;
    }

    public void startActivityWithCheck(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        context.startActivity(intent);
        // The intent must name an explicit component, because its class name is read here as the
        // expected top activity.
        lastStartedClassName = intent.getComponent().getClassName();
        // 取消之前尚未执行的check
        if (checkPending) {
            // Removing the queued runnable keeps at most one check pending, so only the newest
            // target can be checked.
            handler.removeCallbacks(checkRunnable);
        }
        checkPending = true;
        handler.postDelayed(checkRunnable, DELAY_MS);
    }

    private boolean isTopActivityStarted() {
        WeakReference<Activity> topActivityReference = AppStateTracker.getInstance().getTopActivity();
        if (topActivityReference != null && topActivityReference.get() != null) {
            String topActivityName = topActivityReference.get().getLocalClassName();
            MeetingLogger.logDebug(TAG, "topActivityName = " + topActivityName);
            // True only for a non-empty name equal to the stored one; a null stored name also
            // gives false.
            return !TextUtils.isEmpty(topActivityName) && topActivityName.equals(lastStartedClassName);
        }
        // With no tracked top activity, the check counts as failed and the toast is shown.
        return false;
    }
}
