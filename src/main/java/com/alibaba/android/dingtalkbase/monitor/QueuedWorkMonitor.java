package com.alibaba.android.dingtalkbase.monitor;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Before Android P the main thread waits, when an activity or service stops, for every pending
 * SharedPreferences apply() listed in android.app.QueuedWork, which can freeze it. checkQueuedWork
 * empties that list of waiters, so the writes still finish on their own thread while the main
 * thread no longer blocks on them. ActivityThread calls it at those moments.
 */
public class QueuedWorkMonitor {

    private static final String TAG = "QueuedWorkMonitor";
    /** The list's field name: sPendingWorkFinishers up to Android 7.1, sFinishers on 8.x. */
    private static final String[] FINISHER_FIELDS = {"sPendingWorkFinishers", "sFinishers"};

    private static final QueuedWorkMonitor instance = new QueuedWorkMonitor();

    private Collection<?> finishers;
    private boolean resolved;

    private QueuedWorkMonitor() {
    }

    public static QueuedWorkMonitor getInstance() {
        return instance;
    }

    public synchronized void checkQueuedWork() {
        Collection<?> pending = getFinishers();
        if (pending == null) {
            return;
        }
        synchronized (pending) {
            if (!pending.isEmpty()) {
                TraceUtils.logTraceError("monitor", TAG, StringUtils.getAppendString(new String[] {"clear queued work finishers, size=", String.valueOf(pending.size())}));
                pending.clear();
            }
        }
    }

    private Collection<?> getFinishers() {
        if (resolved) {
            return finishers;
        }
        resolved = true;
        try {
            Class<?> queuedWork = Class.forName("android.app.QueuedWork");
            for (String name : FINISHER_FIELDS) {
                try {
                    Field field = queuedWork.getDeclaredField(name);
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (value instanceof Collection) {
                        finishers = (Collection<?>) value;
                        break;
                    }
                } catch (NoSuchFieldException ignored) {
                    // try the next name
                }
            }
        } catch (Throwable t) {
            TraceUtils.logTraceError("monitor", TAG, StringUtils.getAppendString(new String[] {"failed to read QueuedWork, error=", t.getMessage()}));
        }
        return finishers;
    }
}
