package com.alibaba.android.dingtalkui.utils;

import android.os.Handler;
import android.os.Looper;

/** The one handler of the main thread's looper. */
public class MainLooperHandler extends Handler {
    private static volatile MainLooperHandler instance;

    private MainLooperHandler() {
        super(Looper.getMainLooper());
    }

    public static MainLooperHandler getInstance() {
        if (instance == null) {
            synchronized (MainLooperHandler.class) {
                if (instance == null) {
                    instance = new MainLooperHandler();
                }
            }
        }
        return instance;
    }
}
