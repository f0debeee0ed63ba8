package com.alibaba.android.dingtalkbase.utils;

import android.os.Looper;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/**
 * Hands an API result to its listener on the main thread: at once when called there, else posted
 * to the main looper. A null listener is skipped.
 */
public class ApiListenerMainUtil {

    public static <T> void notifyDataReceived(final ApiEventListener<T> listener, final T data) {
        if (listener == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onDataReceived(data);
            }
        });
    }

    public static void notifyException(final ApiEventListener<?> listener, final String code, final String reason) {
        if (listener == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onException(code, reason);
            }
        });
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MainLooperHandler.getInstance().post(task);
        }
    }
}
