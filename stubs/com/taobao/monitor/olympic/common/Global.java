// Stand-in for the Olympic monitor's (APM SDK, not served by any registry) shared state: one
// background thread whose Handler the monitors post their periodic checks to.
package com.taobao.monitor.olympic.common;

import android.os.Handler;
import android.os.HandlerThread;

public class Global {
    private static final Global INSTANCE = new Global();
    private Handler handler;

    public static Global a() {
        return INSTANCE;
    }

    public static Global instance() {
        return INSTANCE;
    }

    public synchronized Handler c() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("olympic");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public Handler handler() {
        return c();
    }
}
