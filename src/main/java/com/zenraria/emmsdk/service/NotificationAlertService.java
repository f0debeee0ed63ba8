package com.zenraria.emmsdk.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;

import com.zenraria.emmsdk.consts.NsLog;

/**
 * Brings the notification guard (NotificationMonitor) back: asks the system to bind the listener
 * again, then stops. NotificationMonitor starts it while the guard is not active.
 */
public class NotificationAlertService extends Service {
    private static final String TAG = "NotificationAlertService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            NotificationListenerService.requestRebind(new ComponentName(this, NotificationMonitor.class));
        } catch (Exception e) {
            NsLog.d(TAG, "rebind notification guard failed: " + e);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
