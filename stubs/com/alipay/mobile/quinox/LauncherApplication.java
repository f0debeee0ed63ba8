// Stand-in for the maker's quinox LauncherApplication: the framework's application, keeping the resources it started with
package com.alipay.mobile.quinox;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

public class LauncherApplication extends Application {
    private static volatile LauncherApplication instance;
    private Resources oldResources;

    public static LauncherApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        oldResources = base.getResources();
    }

    public Resources getOldResources() {
        return oldResources;
    }
}
