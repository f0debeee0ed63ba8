package com.alibaba.android.dingtalkbase.compat;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.util.Log;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.doraemon.androidutils.HandlerUtils;

/**
 * bindService ANR兼容: on the main thread the bind is posted to the handler (or a new thread when
 * it is null) and true is returned at once; elsewhere it binds directly.
 */
public class BindServiceANRCompat {
    public static final String logTag = "BindServiceANRCompat";

    public interface IContextWrapper {
        Context getContext();

        boolean superBindService(Intent service, ServiceConnection conn, int flags);
    }

    public static boolean bindService(final IContextWrapper invoker, Handler handler, final Intent service,
                                      final ServiceConnection conn, final int flags) {
        if (!HandlerUtils.isMainThread()) {
            return bindServiceDirect(invoker, service, conn, flags);
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                bindServiceDirect(invoker, service, conn, flags);
            }
        };
        if (handler == null) {
            AndTools.createThread("bindService").start(task);
        } else {
            handler.post(task);
        }
        return true;
    }

    private static boolean bindServiceDirect(IContextWrapper invoker, Intent service, ServiceConnection conn, int flags) {
        try {
            return invoker.superBindService(service, conn, flags);
        } catch (Throwable t) {
            Log.w(logTag, t.getLocalizedMessage(), t);
            return false;
        }
    }
}
