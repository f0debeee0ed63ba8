// Stand-in for the APM SDK (page-load and startup monitor; not served by any registry):
// the Handler the monitor works on, set by the app.
package com.taobao.monitor.impl.common;

import android.os.Handler;

public class Global {
    private static final Global INSTANCE = new Global();
    private Handler handler;

    public static Global instance() {
        return INSTANCE;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler handler() {
        return handler;
    }
}
