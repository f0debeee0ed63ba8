package com.alibaba.android.dingtalkbase.multidexsupport;

import android.app.Application;

/**
 * The app-wide context of the base library: the Application it is bound to, and the step run while
 * the Application attaches its base context, before onCreate.
 */
public class DDContext {
    private Application mApplication;

    public void setApplication(Application application) {
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }

    /** Called from Application.attachBaseContext once setApplication has been called. */
    public void attachBaseContext() {
    }
}
