// Stand-in for the APM SDK (page-load and startup monitor; not served by any registry):
// starts the page and startup monitors; the stand-in measures nothing and only records that it
// was started with the app's parameters.
package com.taobao.monitor;

import android.app.Application;

import java.util.Map;

public class APMLauncher {
    private static volatile boolean started;

    public static void init(Application application, Map<String, Object> params) {
        ProcedureLauncher.a(application, params);
        started = true;
    }
}
