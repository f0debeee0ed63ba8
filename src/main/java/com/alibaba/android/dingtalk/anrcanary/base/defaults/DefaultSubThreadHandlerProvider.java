/*
 * A single shared provider of a Handler that runs work on one background HandlerThread, started
 * only when getHandler is first called. Creation uses double-checked locking on the volatile
 * handlerThread, so only one thread is built even under concurrent first calls. release quits the
 * thread if it is still alive and clears the reference, so a later getHandler builds a new thread
 * and handler.
 */
package com.alibaba.android.dingtalk.anrcanary.base.defaults;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Default provider of a handler bound to a lazily started sub thread.
 * <p>
 * The thread is created on first use and can be stopped by {@link #release()}.
 */
public class DefaultSubThreadHandlerProvider implements ISubThreadHandlerProvider {

    private Handler handler;

    private volatile HandlerThread handlerThread;

    private DefaultSubThreadHandlerProvider() {
    }

    public static DefaultSubThreadHandlerProvider getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public Handler getHandler() {
        if (null == handlerThread) {
            synchronized (this) {
                if (null == handlerThread) {
                    final String name = "ANRCanary-HandleThread";
                    HandlerThread thread = new HandlerThread(name);
                    thread.start();
                    // getLooper waits until the started thread has prepared its looper, so start
                    // must run first.
                    handler = new Handler(thread.getLooper());
                    // handlerThread is assigned last; since it is volatile, a caller that sees it
                    // non-null also sees the handler written above.
                    handlerThread = thread;
                }
            }
        }
        return handler;
    }

    public void release() {
        synchronized (this) {
            if (null != handlerThread) {
                if (handlerThread.isAlive()) {
                    // quitSafely is available from API 18 and still runs messages already due,
                    // while quit drops every pending message.
                    if (Build.VERSION.SDK_INT >= 18) {
                        handlerThread.quitSafely();
                    } else {
                        handlerThread.quit();
                    }
                }
                handlerThread = null;
            }
        }
    }

    /**
     * The instance is built when this holder class is first loaded, that is, on the first
     * getInstance call.
     */
    static class InstanceHolder {
        private static final DefaultSubThreadHandlerProvider instance = new DefaultSubThreadHandlerProvider();

        private InstanceHolder() {
        }
    }
}
