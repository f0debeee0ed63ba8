package com.alibaba.doraemon.androidutils;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler, and whether the caller runs on the main thread. */
public class HandlerUtils {
    private static volatile Handler sMainHandler;

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static Handler getMainLooperHandler() {
        if (sMainHandler == null) {
            synchronized (HandlerUtils.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }
}
