// Stand-in for the maker's mPaaS QuinoxlessFramework: keeps the application for the framework and calls back when set up
package com.alipay.mobile.framework.quinoxless;

import android.app.Application;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class QuinoxlessFramework {
    private static volatile boolean initialized;

    public static void setup(Application application, IInitCallback callback) {
        LauncherApplicationAgent.getInstance().setApplication(application);
        if (callback != null) {
            callback.onPostInit();
        }
    }

    public static void init() {
        initialized = true;
    }
}
