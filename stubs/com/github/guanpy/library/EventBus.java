// Stand-in for the unserved com.github.guanpy EventBus library: registers objects, and delivers an event posted under
// a name to each registered method annotated @ReceiveEvents with that name, on the main thread
package com.github.guanpy.library;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.github.guanpy.library.ann.ReceiveEvents;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class EventBus {

    private static final String TAG = "EventBus";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final List<Object> SUBSCRIBERS = new ArrayList<>();

    private EventBus() {
    }

    /** Registers subscriber (register). */
    public static void a(Object subscriber) {
        synchronized (SUBSCRIBERS) {
            if (subscriber != null && !SUBSCRIBERS.contains(subscriber)) {
                SUBSCRIBERS.add(subscriber);
            }
        }
    }

    /** Unregisters subscriber (unregister). */
    public static void b(Object subscriber) {
        synchronized (SUBSCRIBERS) {
            SUBSCRIBERS.remove(subscriber);
        }
    }

    /** Posts the event name with its arguments to every method that receives it (post). */
    public static void a(final String name, final Object... args) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(name, args);
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    deliver(name, args);
                }
            });
        }
    }

    private static void deliver(String name, Object[] args) {
        List<Object> subscribers;
        synchronized (SUBSCRIBERS) {
            subscribers = new ArrayList<>(SUBSCRIBERS);
        }
        for (Object subscriber : subscribers) {
            for (Class<?> type = subscriber.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    ReceiveEvents receive = method.getAnnotation(ReceiveEvents.class);
                    if (receive == null || !receives(receive, name)) {
                        continue;
                    }
                    if (method.getParameterTypes().length != (args == null ? 0 : args.length)) {
                        Log.w(TAG, method + " does not take the " + (args == null ? 0 : args.length) + " arguments of " + name);
                        continue;
                    }
                    try {
                        method.setAccessible(true);
                        method.invoke(subscriber, args);
                    } catch (IllegalAccessException | IllegalArgumentException e) {
                        Log.w(TAG, "cannot deliver " + name + " to " + method, e);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        throw new RuntimeException(cause);
                    }
                }
            }
        }
    }

    private static boolean receives(ReceiveEvents receive, String name) {
        for (String each : receive.name()) {
            if (each.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
