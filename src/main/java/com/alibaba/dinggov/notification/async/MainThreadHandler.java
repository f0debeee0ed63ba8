package com.alibaba.dinggov.notification.async;

import android.os.Handler;
import android.os.Looper;

/** A handler of the main thread that can tell whether the caller is on it. */
public class MainThreadHandler extends Handler {

    public MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
