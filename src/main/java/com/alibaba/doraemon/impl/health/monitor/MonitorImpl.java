package com.alibaba.doraemon.impl.health.monitor;

import android.content.Context;
import android.os.IBinder;

import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.health.monitor.Monitor;
import com.alibaba.doraemon.health.monitor.SystemResListener;
import com.jaltatix.emm.hook.clipboard.ServiceHook;
import com.jaltatix.emm.hook.clipboard.ServiceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The MONITOR artifact. Wake locks (type 4) are watched at the power service: the first listener
 * puts a stand-in for the "power" binder into this process's service cache, so power managers made
 * after that send acquireWakeLock and releaseWakeLock through it. Each call is told to the
 * listeners as "acquire" or "release", with the frame that called the WakeLock (null when the call
 * did not come through a WakeLock) and the call's arguments, and then goes on to the service.
 */
public class MonitorImpl implements Monitor {

    private static final String TAG = "MonitorImpl";

    /** The resource type of wake locks. */
    public static final int RES_WAKELOCK = 4;

    private static final String WAKELOCK_CLASS = "android.os.PowerManager$WakeLock";

    private final Map<Integer, List<SystemResListener>> mListeners = new ConcurrentHashMap<>();

    @Override
    public synchronized void addSystemResListener(int resType, SystemResListener listener) {
        List<SystemResListener> listeners = mListeners.get(resType);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            mListeners.put(resType, listeners);
            if (resType == RES_WAKELOCK) {
                hookPowerService();
            }
        }
        listeners.add(listener);
    }

    private void hookPowerService() {
        IBinder power = ServiceManager.getService(Context.POWER_SERVICE);
        if (power == null) {
            DoraemonLog.e(TAG, "no power service, wake locks are not watched");
            return;
        }
        try {
            Object proxy = Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class[]{IBinder.class},
                    new ServiceHook(power, "android.os.IPowerManager", true, (real, method, args) -> {
                        String name = method.getName();
                        if ("acquireWakeLock".equals(name)) {
                            notifyCalled(RES_WAKELOCK, "acquire", args);
                        } else if ("releaseWakeLock".equals(name)) {
                            notifyCalled(RES_WAKELOCK, "release", args);
                        }
                        try {
                            return method.invoke(real, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }));
            ServiceManager.setService(Context.POWER_SERVICE, (IBinder) proxy);
        } catch (Exception e) {
            DoraemonLog.e(TAG, "wake locks are not watched: " + e);
        }
    }

    private void notifyCalled(int resType, String callMethod, Object[] args) {
        List<SystemResListener> listeners = mListeners.get(resType);
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        StackTraceElement caller = callerOf(WAKELOCK_CLASS);
        Object[] callArgs = args == null ? new Object[0] : args;
        for (SystemResListener listener : listeners) {
            try {
                listener.onSystemResCalled(resType, callMethod, caller, callArgs);
            } catch (Throwable t) {
                // a listener's fault must not fail the app's wake lock call
                DoraemonLog.e(TAG, "listener failed: " + t);
            }
        }
    }

    /** The frame that called into the given class: the one after that class's outermost frame. */
    static StackTraceElement callerOf(String className) {
        StackTraceElement[] frames = new Throwable().getStackTrace();
        for (int i = frames.length - 1; i > 0; i--) {
            if (className.equals(frames[i - 1].getClassName())) {
                return frames[i];
            }
        }
        return null;
    }
}
