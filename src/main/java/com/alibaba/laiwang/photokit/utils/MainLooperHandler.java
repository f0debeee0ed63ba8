package com.alibaba.laiwang.photokit.utils;

import android.os.Handler;
import android.os.Looper;

/** The one handler of the main thread that the photo kit posts its work to. */
public final class MainLooperHandler extends Handler {

    private static volatile MainLooperHandler sInstance;

    private MainLooperHandler() {
        super(Looper.getMainLooper());
    }

    public static MainLooperHandler getInstance() {
        if (sInstance == null) {
            synchronized (MainLooperHandler.class) {
                if (sInstance == null) {
                    sInstance = new MainLooperHandler();
                }
            }
        }
        return sInstance;
    }
}
