package com.zenraria.emmsdk.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zenraria.emmsdk.business.EmmCore;

/**
 * Named repeating alarms of the agent. Each fires AlarmService with its name as the action every
 * given number of minutes; a timer can also be cancelled by its request code (the name's hash).
 */
public final class EmmAlarmManager {
    private static final EmmAlarmManager INSTANCE = new EmmAlarmManager();
    private final java.util.Map<Integer, String> names = new java.util.concurrent.ConcurrentHashMap<Integer, String>();

    private EmmAlarmManager() {
    }

    public static EmmAlarmManager getInstance() {
        return INSTANCE;
    }

    private static PendingIntent pending(Context context, int requestCode, String name) {
        Intent intent = new Intent(context, AlarmService.class).setAction(name);
        return PendingIntent.getService(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** (Re)starts the named timer, repeating every intervalMinutes. */
    public void restartTimer(Context context, String name, int intervalMinutes) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long interval = intervalMinutes * 60L * 1000L;
        names.put(name.hashCode(), name);
        PendingIntent intent = pending(context, name.hashCode(), name);
        am.cancel(intent);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, interval, intent);
    }

    public void stopTimer(Context context, String name) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pending(context, name.hashCode(), name));
    }

    /** Cancels the timer started with this request code. */
    public void cancelTimer(int requestCode) {
        Context context = EmmCore.getContext();
        String name = names.get(requestCode);
        if (context != null && name != null) {
            stopTimer(context, name);
        }
    }
}
