/*
 * Installs a wrapping Handler.Callback into the framework ActivityThread's main handler by
 * reflection, then registers itself as a listener on it. start must be called first; the hook runs
 * on a low-priority background thread, and only below Android P when the feature flag is on. As a
 * listener it runs QueuedWorkMonitor.checkQueuedWork on stop-activity, service-args, stop-service
 * and sleeping messages, and logs the intents of receiver and service-args messages. For
 * schedule-crash messages it lets the feature flag decide whether a bad-notification crash is
 * reported as handled.
 */
package com.alibaba.android.dingtalkbase.activitythread;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.interfaces.FeatureInterface;
import com.alibaba.android.dingtalkbase.monitor.QueuedWorkMonitor;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Priority;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ActivityThread implements ActivityThreadListener {
    private static final String BAD_NOTIFICATION_PREFIX = "Bad notification posted from package";
    /**
     * volatile pairs with the double-checked locking in getInstance, so other threads never see a
     * partly constructed instance.
     */
    private static volatile ActivityThread instance;
    /**
     * Stays null until hookHandler creates the wrapper. While it is null, addListener and
     * removeListener do nothing; once set, it stops a second hook.
     */
    private ActivityThreadHandlerCallback handlerCallback;

    private ActivityThread() {}

    public static ActivityThread getInstance() {
        if (instance == null) {
            synchronized (ActivityThread.class) {
                if (instance == null) {
                    instance = new ActivityThread();
                }
            }
        }
        return instance;
    }

    /**
     * The check and the hook run on another thread. addListener calls made before the hook
     * finishes find handlerCallback null and are dropped.
     */
    public void start() {
        com.alibaba.doraemon.threadpool.Thread monitorThread = AndTools.createThread("ActivityThread");
        monitorThread.setPriority(Priority.LOW);
        monitorThread.start(new Runnable() {
            @Override
            public void run() {
                if (!isMonitorEnabled()) {
                    return;
                }
                // The hook must come first: addListener only registers once handlerCallback is
                // set.
                hookHandler();
                addListener(ActivityThread.this);
            }
        });
    }

    // Replaces the callback of the framework ActivityThread's mH handler with a wrapping callback
    private void hookHandler() {
        // Prevents wrapping the handler twice, which would chain our own wrapper inside a second
        // one.
        if (handlerCallback != null) {
            return;
        }

        // If a reflective lookup fails before the wrapper is created, handlerCallback stays null
        // and monitoring remains off; a later start call tries again.
        try {
            final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            final Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            final Object currentActivityThread = currentActivityThreadMethod.invoke(null);

            final Field mHField = activityThreadClass.getDeclaredField("mH");
            mHField.setAccessible(true);
            final Handler mH = (Handler) mHField.get(currentActivityThread);
            final Field mCallbackField = Handler.class.getDeclaredField("mCallback");
            mCallbackField.setAccessible(true);

            // The callback already on mH, possibly null, is chained by the wrapper so its handling
            // still runs.
            Handler.Callback originCallback = (Handler.Callback) mCallbackField.get(mH);
            handlerCallback = new ActivityThreadHandlerCallback(originCallback);
            mCallbackField.set(mH, handlerCallback);
        } catch (Throwable t) {
            TraceUtils.logTraceError("dingtalkbase", null, StringUtils.getAppendString(new String[] { "ActivityThread failed to hookHandler, error=", t.getMessage() }));
        }
    }

    public void addListener(ActivityThreadListener listener) {
        if (handlerCallback != null) {
            handlerCallback.addListener(listener);
        }
    }

    public void removeListener(ActivityThreadListener listener) {
        if (handlerCallback != null) {
            handlerCallback.removeListener(listener);
        }
    }

    /**
     * Always off from Android P (API 28) on. Below that the feature flag decides, and a null
     * feature or an exception yields false.
     */
    private boolean isMonitorEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return false;
        }
        try {
            FeatureInterface featureInterface = DingtalkBase.getInstance().getFeature();
            if (featureInterface != null) {
                return featureInterface.isActivityThreadMonitorEnabled();
            }
        } catch (Exception e) {
            TraceUtils.logTraceError("dingtalkbase", null, StringUtils.getAppendString(new String[] { "failed to get key isActivityThreadMonitorEnabled, error=", e.getMessage() }));
        }
        return false;
    }

    @Override
    public void onStopActivityShow(Object obj) {
        QueuedWorkMonitor.getInstance().checkQueuedWork();
    }

    @Override
    public void onStopActivityHide(Object obj) {
        QueuedWorkMonitor.getInstance().checkQueuedWork();
    }

    /**
     * Reads the message object's private "intent" field by reflection only to log it. A missing
     * field or wrong type is logged and ignored.
     */
    @Override
    public void onReceiver(Object obj) {
        if (obj == null) {
            return;
        }

        try {
            final Field intentField = obj.getClass().getDeclaredField("intent");
            intentField.setAccessible(true);
            Intent intent = (Intent) intentField.get(obj);
            if (intent != null) {
                TraceUtils.logTraceError("monitor", null, StringUtils.getAppendString(new String[] { "onReceiver intent=", intent.toString() }));
            }
        } catch (Throwable t) {
            TraceUtils.logTraceError("monitor", null, StringUtils.getAppendString(new String[] { "onReceiver get intent failed, error=", t.getMessage() }));

        }
    }

    /**
     * Same reflective read, using the "args" field. The queued-work check afterwards runs whether
     * or not the intent could be read.
     */
    @Override
    public void onServiceArgs(Object obj) {
        if (obj == null) {
            return;
        }

        try {
            final Field argsField = obj.getClass().getDeclaredField("args");
            argsField.setAccessible(true);
            Intent intent = (Intent) argsField.get(obj);
            if (intent != null) {
                TraceUtils.logTraceError("monitor", null, StringUtils.getAppendString(new String[] { "onServiceArgs intent=", intent.toString() }));
            }
        } catch (Throwable t) {
            TraceUtils.logTraceError("monitor", null, StringUtils.getAppendString(new String[] { "onServiceArgs get intent failed, error=", t.getMessage() }));

        }
        QueuedWorkMonitor.getInstance().checkQueuedWork();
    }

    @Override
    public void onStopService(Object obj) {
        QueuedWorkMonitor.getInstance().checkQueuedWork();
    }

    /**
     * Returns the notification-crash flag only when the message object's text contains the
     * bad-notification prefix; otherwise, and on a null feature or an exception, it returns false.
     * A true result makes the wrapper report the message as handled, so Handler skips its own
     * handleMessage for it.
     */
    @Override
    public boolean onScheduleCrash(Object obj) {
        try {
            if (obj != null && obj.toString().contains(BAD_NOTIFICATION_PREFIX)) {
                FeatureInterface featureInterface = DingtalkBase.getInstance().getFeature();
                if (featureInterface != null) {
                    TraceUtils.logTraceError("dingtalkbase", null, StringUtils.getAppendString(new String[] { "featureInterface ", String.valueOf(featureInterface.isNotificationCrashCatch()) }));
                    return featureInterface.isNotificationCrashCatch();
                } else {
                    TraceUtils.logTraceError("dingtalkbase", null, "featureInterface null, return false");
                }
            }
        } catch (Exception e) {
            TraceUtils.logTraceError("dingtalkbase", null, StringUtils.getAppendString(new String[] { "failed to get key isNotificationCrashCatch, error=", e.getMessage() }));
        }
        return false;
    }

    @Override
    public void onSleeping(Object obj) {
        QueuedWorkMonitor.getInstance().checkQueuedWork();
    }
}
