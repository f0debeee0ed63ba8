/*
 * Wraps the framework main-thread handler's original callback. For seven message codes it passes
 * the message's obj to every registered listener, then hands every message to the wrapped callback
 * when there is one. The codes are resolved once in the static initializer from the matching
 * static fields of ActivityThread$H, with fixed fallbacks when reflection fails. Listeners are
 * kept in a CopyOnWriteArrayList, so they can be added or removed while a message is being
 * dispatched.
 */
package com.alibaba.android.dingtalkbase.activitythread;

import android.os.Handler;
import android.os.Message;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class ActivityThreadHandlerCallback implements Handler.Callback {
    private static final int WHAT_STOP_ACTIVITY_SHOW;
    private static final int WHAT_STOP_ACTIVITY_HIDE;
    private static final int WHAT_RECEIVER;
    private static final int WHAT_SERVICE_ARGS;
    private static final int WHAT_STOP_SERVICE;
    private static final int WHAT_SCHEDULE_CRASH;
    private static final int WHAT_SLEEPING;
    /**
     * Loaded by the first successful readMessageCode call and reused by the later ones; if loading
     * fails, each call retries and falls back.
     */
    private static Class<?> activityThreadHClass;

    static {
        WHAT_STOP_ACTIVITY_SHOW = readMessageCode("STOP_ACTIVITY_SHOW", 103);
        WHAT_STOP_ACTIVITY_HIDE = readMessageCode("STOP_ACTIVITY_HIDE", 104);
        WHAT_RECEIVER = readMessageCode("RECEIVER", 113);
        WHAT_SERVICE_ARGS = readMessageCode("SERVICE_ARGS", 115);
        WHAT_STOP_SERVICE = readMessageCode("STOP_SERVICE", 116);
        WHAT_SCHEDULE_CRASH = readMessageCode("SCHEDULE_CRASH", 134);
        WHAT_SLEEPING = readMessageCode("SLEEPING", 137);
    }

    /**
     * May be null when the handler had no callback before the hook.
     */
    private final Handler.Callback wrappedCallback;
    private final List<ActivityThreadListener> listeners = new CopyOnWriteArrayList<>();

    public ActivityThreadHandlerCallback(Handler.Callback callback) {
        wrappedCallback = callback;
    }

    // Reads a message code from ActivityThread$H by reflection, falling back to the given default
    private static int readMessageCode(String name, int defaultCode) {
        // Any error, including a missing field, returns defaultCode unchanged; for example, an
        // unreadable STOP_SERVICE gives 116.
        try {
            if (activityThreadHClass == null) {
                activityThreadHClass = Class.forName("android.app.ActivityThread$H");
            }

            final Field field = activityThreadHClass.getDeclaredField(name);
            final Object fieldObject = field.get(null);
            if (fieldObject != null) {
                defaultCode = (int) fieldObject;
            }
        } catch (Throwable t) {
            TraceUtils.logTraceError("dingtalkbase", null, "ActivityThreadHandlerCallback getValue, error=" + t.getMessage());
        }

        return defaultCode;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean bRet = false;
        int what = msg.what;
        if (what == WHAT_STOP_ACTIVITY_SHOW) {
            for (ActivityThreadListener listener : listeners) {
                listener.onStopActivityShow(msg.obj);
            }
        } else if (what == WHAT_STOP_ACTIVITY_HIDE) {
            for (ActivityThreadListener listener : listeners) {
                listener.onStopActivityHide(msg.obj);
            }
        } else if (what == WHAT_RECEIVER) {
            for (ActivityThreadListener listener : listeners) {
                listener.onReceiver(msg.obj);
            }
        } else if (what == WHAT_SERVICE_ARGS) {
            for (ActivityThreadListener listener : listeners) {
                listener.onServiceArgs(msg.obj);
            }
        } else if (what == WHAT_STOP_SERVICE) {
            for (ActivityThreadListener listener : listeners) {
                listener.onStopService(msg.obj);
            }
        } else if (what == WHAT_SCHEDULE_CRASH) {
            for (ActivityThreadListener listener : listeners) {
                // |= does not short-circuit, so every listener still sees the message; if any one
                // returns true, the message is marked handled.
                bRet |= listener.onScheduleCrash(msg.obj);
            }
            TraceUtils.logTraceError("dingtalkbase", null, StringUtils.getAppendString(new String[] { "handleMessage return ", String.valueOf(bRet) }));
        } else if (what == WHAT_SLEEPING) {
            for (ActivityThreadListener listener : listeners) {
                listener.onSleeping(msg.obj);
            }
        }

        if (wrappedCallback != null) {
            // The non-short-circuit | runs the wrapped callback even when bRet is already true.
            // The result is true if either side claims the message.
            return wrappedCallback.handleMessage(msg) | bRet;
        }

        return bRet;
    }

    /**
     * Null listeners and listeners already registered are ignored.
     */
    void addListener(ActivityThreadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void removeListener(ActivityThreadListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
