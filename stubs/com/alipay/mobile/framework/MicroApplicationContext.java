// Stand-in for the maker's mPaaS MicroApplicationContext: the framework context handed to mPaaS callbacks
package com.alipay.mobile.framework;

import android.app.Application;

public class MicroApplicationContext {
    public Application getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }
}
