/*
 * A notification listener whose only work happens when it is destroyed. If the device needs the
 * notification guard and the guard is not active, it opens NotificationAlertActivity and starts a
 * polling loop on handler. The loop runs pollRunnable every ten seconds and each time asks handler
 * to start NotificationAlertService, until DeviceUtil reports the guard active. Posted and removed
 * notifications are ignored.
 */
package com.zenraria.emmsdk.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.component.ui.alert.NotificationAlertActivity;
import com.zenraria.emmsdk.consts.NsLog;

public class NotificationMonitor extends NotificationListenerService {


    private static final String TAG = NotificationMonitor.class.getSimpleName();
    private Context context;
    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs the
     * service. Every message, whatever its what value, starts NotificationAlertService.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            restartGuardService();
            super.handleMessage(msg);
        }
    };

    Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!DeviceUtil.isNotificationGuardActive(context)) {
                // Check again after a delay if guard is still not active.

                handler.postDelayed(this, 10 * 1000);
                // Sent on each poll that finds the guard inactive, so the alert service is started
                // again every ten seconds until the guard becomes active.
                handler.sendEmptyMessage(0);
            } else {
                handler.removeCallbacks(this);
            }
        }
    };

    private void restartGuardService() {
        Intent alertServiceIntent = new Intent(context, NotificationAlertService.class);
        context.startService(alertServiceIntent);
    }

    @Override
    public void onCreate() {
        try {
            super.onCreate();
            // pollRunnable and restartGuardService read this field, so it must be set before
            // onDestroy starts the loop.
            context = getApplicationContext();
            NsLog.d(TAG, "Start MDMService");
            ContextHolder.init();
        } catch (Exception e) {
            NsLog.d(TAG, "NotificationMonitor onCreate error:" + e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (DeviceUtil.needsNotificationGuard() && !DeviceUtil.isNotificationGuardActive(context)) {
                Intent intent = new Intent(this, NotificationAlertActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                handler.post(pollRunnable);
            }
        } catch (Exception e) {
            NsLog.d(TAG, "NotificationMonitor onDestroy error:" + e);
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }
}
