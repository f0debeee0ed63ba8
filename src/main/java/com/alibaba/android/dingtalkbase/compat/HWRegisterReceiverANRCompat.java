package com.alibaba.android.dingtalkbase.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.doraemon.androidutils.HandlerUtils;

/**
 * registerReceiver ANR兼容 (seen on Huawei ROMs): a registration made on the main thread runs on a
 * worker thread and answers null, as if no sticky broadcast matched. A null receiver (a read of a
 * sticky broadcast) and calls off the main thread register directly.
 */
public class HWRegisterReceiverANRCompat {
    public static final String logTag = "HWRegisterReceiverANRCompat";
    private static final int NO_FLAGS = -1;

    public interface IContextWrapper {
        Context getContext();

        Intent superRegisterReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler);

        Intent superRegisterReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags);
    }

    public static Intent registerReceiver(IContextWrapper invoker, BroadcastReceiver receiver, IntentFilter filter) {
        return register(invoker, receiver, filter, null, null, NO_FLAGS);
    }

    public static Intent registerReceiver(IContextWrapper invoker, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return register(invoker, receiver, filter, null, null, flags);
    }

    public static Intent registerReceiver(IContextWrapper invoker, BroadcastReceiver receiver, IntentFilter filter,
                                          String broadcastPermission, Handler scheduler) {
        return register(invoker, receiver, filter, broadcastPermission, scheduler, NO_FLAGS);
    }

    public static Intent registerReceiver(IContextWrapper invoker, BroadcastReceiver receiver, IntentFilter filter,
                                          String broadcastPermission, Handler scheduler, int flags) {
        return register(invoker, receiver, filter, broadcastPermission, scheduler, flags);
    }

    private static Intent register(final IContextWrapper invoker, final BroadcastReceiver receiver, final IntentFilter filter,
                                   final String broadcastPermission, final Handler scheduler, final int flags) {
        if (receiver == null || !HandlerUtils.isMainThread()) {
            return registerDirect(invoker, receiver, filter, broadcastPermission, scheduler, flags);
        }
        AndTools.createThread("registerReceiver").start(new Runnable() {
            @Override
            public void run() {
                registerDirect(invoker, receiver, filter, broadcastPermission, scheduler, flags);
            }
        });
        return null;
    }

    private static Intent registerDirect(IContextWrapper invoker, BroadcastReceiver receiver, IntentFilter filter,
                                         String broadcastPermission, Handler scheduler, int flags) {
        try {
            return flags == NO_FLAGS
                    ? invoker.superRegisterReceiver(receiver, filter, broadcastPermission, scheduler)
                    : invoker.superRegisterReceiver(receiver, filter, broadcastPermission, scheduler, flags);
        } catch (Throwable t) {
            Log.w(logTag, t.getLocalizedMessage(), t);
            return null;
        }
    }
}
