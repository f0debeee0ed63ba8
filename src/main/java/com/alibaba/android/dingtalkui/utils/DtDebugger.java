package com.alibaba.android.dingtalkui.utils;

/** Whether the UI kit runs in debug mode (off unless the app turns it on). */
public class DtDebugger {
    private volatile boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
