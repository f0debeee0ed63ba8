package com.alibaba.lightapp.runtime.location.auto;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

/**
 * The auto check-in module's message loop: messages are handled one by one on its own thread.
 * Message 7 tells it that a plan was checked in elsewhere.
 */
public final class AutoAttendanceModule {

    public static final int MSG_PLAN_FINISHED = 7;

    private static Handler handler;

    private AutoAttendanceModule() {
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("auto_attendance");
            thread.start();
            handler = new Handler(thread.getLooper(), AutoAttendanceModule::handle);
        }
        return handler;
    }

    public static void dispatchMessageAsync(int what, String corpId, long planId) {
        Message message = Message.obtain(handler(), what, new Object[] {corpId, planId});
        message.sendToTarget();
    }

    private static boolean handle(Message message) {
        Object[] args = (Object[]) message.obj;
        if (message.what == MSG_PLAN_FINISHED) {
            AutoAttendanceDataManager.getInstance().finish((Long) args[1]);
        }
        RuntimeTrace.trace("attendance", "AutoAttendanceModule", "message " + message.what + " corpId:" + args[0] + " planId:" + args[1]);
        return true;
    }
}
