/*
 * Process-wide static holder for the application context and the process name. Both stay null
 * until their setters run, and LastAnrStatusManager reads them when it is first created.
 */
package com.alibaba.taurus.motu.crashreporter2;

import android.content.Context;

class Global {

    private static String processName;
    private static Context appContext;

    public static String getProcessName() {
        return processName;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context appContext) {
        Global.appContext = appContext;
    }

    public static void setProcessName(String processName) {
        Global.processName = processName;
    }
}
