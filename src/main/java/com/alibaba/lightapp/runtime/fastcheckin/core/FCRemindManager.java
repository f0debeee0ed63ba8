package com.alibaba.lightapp.runtime.fastcheckin.core;

import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.android.dingtalkbase.DingtalkBase;

/**
 * Reminders of fast check-in: one notification a plan, tagged "fast_check_in_remind".
 */
public final class FCRemindManager {

    static final String TAG = "fast_check_in_remind";

    private FCRemindManager() {
    }

    /** A finished plan needs no reminder any more. */
    public static void onFinishPlan(long planId) {
        Context context = DingtalkBase.getInstance().getApplication();
        NotificationManager manager = context == null ? null
                : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(TAG, (int) planId);
        }
    }
}
