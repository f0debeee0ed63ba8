package com.alibaba.doraemon.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs callbacks on the main (UI) thread. */
public class CallbackUtils {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /** Runs at once when called on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }
}
