// Stand-in for the maker's mPaaS LauncherApplicationAgent: holds the application that QuinoxlessFramework.setup was given
package com.alipay.mobile.framework;

import android.app.Application;

public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();
    private volatile Application application;

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public Application getApplicationContext() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
