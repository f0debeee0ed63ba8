package com.zenraria.emmsdk.service;

import android.content.Context;

import app.device.TimerTaskUtil;

/**
 * Holds the application context for the agent's core work and starts it once the device is
 * enrolled: the pending commands are fetched and the compliance check is scheduled. release
 * forgets the context when the device leaves management.
 */
public final class ContextHolder {
    private static volatile Context context;

    private ContextHolder() {
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static void init() {
        Context ctx = context;
        if (ctx == null) {
            return;
        }
        TimerTaskUtil.startGetCmdList(ctx);
        TimerTaskUtil.startViolationCheck(ctx);
    }

    public static void release() {
        context = null;
    }
}
