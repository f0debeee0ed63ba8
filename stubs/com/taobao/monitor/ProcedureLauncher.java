// Stand-in for the APM SDK (page-load and startup monitor; not served by any registry):
// starts the procedure side with the app's parameters; the stand-in keeps them.
package com.taobao.monitor;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class ProcedureLauncher {
    static final Map<String, Object> PARAMS = new HashMap<>();

    public static void a(Application application, Map<String, Object> params) {
        if (params != null) {
            PARAMS.putAll(params);
        }
    }
}
