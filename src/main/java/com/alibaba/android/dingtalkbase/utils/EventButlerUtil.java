package com.alibaba.android.dingtalkbase.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Binds a callback to an activity: the returned object of the callback's interface passes each
 * call on to the callback on the main thread, and drops it once the activity is finishing or
 * destroyed. The activity is held weakly, so a pending request does not keep it alive.
 */
public class EventButlerUtil {
    private static final String TAG = "EventButlerUtil";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    public static <T> T wrap(final T target, Class<? super T> type, Activity activity) {
        if (target == null || type == null || !type.isInterface() || activity == null) {
            return target;
        }
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    if ("equals".equals(method.getName())) {
                        return proxy == args[0];
                    }
                    if ("hashCode".equals(method.getName())) {
                        return System.identityHashCode(proxy);
                    }
                    return method.invoke(target, args);
                }
                if (method.getReturnType() != void.class) {
                    return call(target, method, args);
                }
                Runnable deliver = new Runnable() {
                    @Override
                    public void run() {
                        Activity host = activityRef.get();
                        if (host == null || host.isFinishing() || host.isDestroyed()) {
                            Log.i(TAG, "drop " + method.getName() + ": activity gone");
                            return;
                        }
                        try {
                            call(target, method, args);
                        } catch (Throwable e) {
                            throw new RuntimeException(e);
                        }
                    }
                };
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    deliver.run();
                } else {
                    MAIN.post(deliver);
                }
                return null;
            }
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    private static Object call(Object target, Method method, Object[] args) throws Throwable {
        try {
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public static <T> T wrapForActivity(T target, Class<? super T> type, Activity activity) {
        return wrap(target, type, activity);
    }

    public static <T> T wrapCallback(T target, Class<? super T> type, Activity activity) {
        return wrap(target, type, activity);
    }

    public static <T> T wrapListener(T target, Class<? super T> type, Activity activity) {
        return wrap(target, type, activity);
    }

    public static <T> T createProxy(T target, Class<? super T> type, Activity activity) {
        return wrap(target, type, activity);
    }

    public static <T> T bindToActivity(T target, Class<? super T> type, Activity activity) {
        return wrap(target, type, activity);
    }
}
