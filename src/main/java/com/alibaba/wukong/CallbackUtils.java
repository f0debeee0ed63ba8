package com.alibaba.wukong;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands results to a {@link Callback} that may be null, and runs work on the main thread.
 */
public final class CallbackUtils {

    private static volatile Handler sMainHandler;

    private CallbackUtils() {
    }

    public static <T> void onSuccess(Callback<T> callback, T data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public static void onException(Callback<?> callback, String code, String reason) {
        if (callback != null) {
            callback.onException(code, reason);
        }
    }

    /** Runs the task at once on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(runnable);
    }
}
