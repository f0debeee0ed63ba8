/*
 * Schedules AlarmManager alarms that may fire while the device idles, and runs a self-repeating
 * main-thread timer. On API 23 and newer, the two set methods reach the hidden setImpl by
 * reflection, choosing the parameter list by SDK level. On older systems or on any reflection
 * error they fall back to the public setRepeating or setExact. scheduleAlarmIntent builds the
 * AlarmService PendingIntent and passes it on as a one-shot RTC_WAKEUP alarm.
 */
package com.zenraria.emmsdk.base.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.WorkSource;

import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.service.AlarmService;

import java.lang.reflect.Method;

public class AlarmUtil {

    /**
     * Runs on the main looper. Each delivered message clears other pending messages with the same
     * what and re-sends a copy of its Info after intervalHours, so a message once sent keeps
     * recurring and only one stays queued per what.
     */
    private static Handler messageHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            try {
                Info info = (Info) msg.obj;
                messageHandler.removeMessages(msg.what);
                Message message = messageHandler.obtainMessage(msg.what);
                Info newInfo = new Info();
                newInfo.intervalHours = info.intervalHours;
                newInfo.count = info.count;
                newInfo.type = info.type;
                message.obj = newInfo;
                // 60L makes the product long: 600 hours gives 2,160,000,000 ms, which would
                // overflow int arithmetic (max 2,147,483,647).
                messageHandler.sendMessageDelayed(message, newInfo.intervalHours * 60L * 60 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Payload of the repeating handler messages; only intervalHours affects timing here, and count
     * and type are carried along unchanged.
     */
    static class Info {
        public int intervalHours;

        public int count;
        public int type;

        private Info() {}
    }

    private static final String TAG = AlarmUtil.class.getName();

    public static void setRepeatingAlarmSupportDoze(AlarmManager alarmManager, int type, long triggerAtMillis, long intervalMillis, PendingIntent intent) {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                // The 11-argument setImpl of API 24+ adds OnAlarmListener, String and Handler
                // parameters, which are passed as null. A missing method or an access error goes
                // to the catch and uses setRepeating.
                Method setImpl = alarmManager.getClass().getDeclaredMethod("setImpl", int.class, long.class, long.class, long.class, int.class, PendingIntent.class, AlarmManager.OnAlarmListener.class, String.class, Handler.class, WorkSource.class, AlarmManager.AlarmClockInfo.class);
                setImpl.setAccessible(true);
                // 4: FLAG_ALLOW_WHILE_IDLE
                setImpl.invoke(alarmManager, type, triggerAtMillis, 0, intervalMillis, 4, intent, null, null, null, null, null);
            } else if (Build.VERSION.SDK_INT >= 23) {
                Method setImpl = alarmManager.getClass().getDeclaredMethod("setImpl", int.class, long.class, long.class, long.class, int.class, PendingIntent.class, WorkSource.class, AlarmManager.AlarmClockInfo.class);
                setImpl.setAccessible(true);
                setImpl.invoke(alarmManager, type, triggerAtMillis, 0, intervalMillis, 4, intent, null, null);
            } else {
                alarmManager.setRepeating(type, triggerAtMillis, intervalMillis, intent);
            }
        } catch (Exception e) {
            NsLog.d(TAG, "[setAlarmRepeatingSupportDoze] exception:" + e);
            // This fallback runs after any exception above; if it also throws, no alarm is set and
            // only an info log records it.
            try {
                alarmManager.setRepeating(type, triggerAtMillis, intervalMillis, intent);
            } catch (Exception ex) {
                NsLog.i(TAG, "[setRepeating] ex:" + ex.getMessage());
            }
        }
    }

    /**
     * One-shot variant of setRepeatingAlarmSupportDoze. It takes the same reflective path with
     * both longs after the trigger time set to 0, and uses setExact before API 23 and as its
     * fallback.
     */
    public static void setAlarmSupportDoze(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent intent) {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                Method setImpl = alarmManager.getClass().getDeclaredMethod("setImpl", int.class, long.class, long.class, long.class, int.class, PendingIntent.class, AlarmManager.OnAlarmListener.class, String.class, Handler.class, WorkSource.class, AlarmManager.AlarmClockInfo.class);
                setImpl.setAccessible(true);
                // 4: FLAG_ALLOW_WHILE_IDLE
                setImpl.invoke(alarmManager, type, triggerAtMillis, 0, 0, 4, intent, null, null, null, null, null);
            } else if (Build.VERSION.SDK_INT >= 23) {
                Method setImpl = alarmManager.getClass().getDeclaredMethod("setImpl", int.class, long.class, long.class, long.class, int.class, PendingIntent.class, WorkSource.class, AlarmManager.AlarmClockInfo.class);
                setImpl.setAccessible(true);
                setImpl.invoke(alarmManager, type, triggerAtMillis, 0, 0, 4, intent, null, null);
            } else {
                alarmManager.setExact(type, triggerAtMillis, intent);
            }
        } catch (Exception e) {
            NsLog.d(TAG, "[setAlarmSupportDoze] exception:" + e);
            try {
                alarmManager.setExact(type, triggerAtMillis, intent);
            } catch (Exception ex) {
                NsLog.i(TAG, "[setExact] ex:" + ex.getMessage());
            }
        }
    }


    public static final void scheduleAlarmIntent(Context context, int requestCode, long time,
                                                 String action, Bundle bundle) {
        NsLog.d(TAG, "id:" + requestCode + ",time:" + time + ",actionType:" + action + ",extras:" + bundle);
        final AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final Intent intent = new Intent(context, AlarmService.class);
        intent.setAction(action);
        intent.putExtra("violation", bundle);

        //FLAG_UPDATE_CURRENT：若已存在匹配的PendingIntent，则保留它并更新其中Intent的额外参数
        PendingIntent pendingIntent = PendingIntent.getService(context,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // time is wall-clock milliseconds since the epoch, because RTC_WAKEUP is used; the alarm
        // wakes the device.
        AlarmUtil.setAlarmSupportDoze(alarmMgr, AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }
}
