package com.alibaba.android.dingtalk.instant;

import android.content.Context;

/**
 * The application context that the hot-patch module works in, set once by init.
 */
public class AppContext {
    private static volatile AppContext instance;

    private final Context applicationContext;

    private AppContext(Context context) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    public static void init(Context context) {
        instance = new AppContext(context);
    }

    public static AppContext getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AppContext.init was not called");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getPackageName() {
        return applicationContext.getPackageName();
    }
}
