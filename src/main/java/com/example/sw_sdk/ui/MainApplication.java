/*
 * Application subclass that keeps a static reference to itself and forwards each activity's start
 * and stop events to AppBackGroundUtils, so that helper sees every activity in the app. It also
 * hands out one lazily created GlobalSettings instance.
 */
package com.example.sw_sdk.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.example.sw_sdk.bean.GlobalSettings;
import com.example.sw_sdk.util.AppBackGroundUtils;

public class MainApplication extends Application {

    private static MainApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the lifecycle callbacks are registered; getApp returns null until onCreate
        // has run.
        app = this;
        registerActivity();
    }

    public static MainApplication getApp() {
        return app;
    }

    private GlobalSettings globalSettings;

    private void registerActivity() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the started and stopped events are forwarded; all other lifecycle events
                // are left empty.
                AppBackGroundUtils.getInstance().activityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {
                AppBackGroundUtils.getInstance().activityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /**
     * The first call creates the settings, and later calls return that same instance for as long
     * as this Application lives.
     */
    public GlobalSettings getGlobalSettings() {
        // 懒加载
        if (globalSettings == null){
            globalSettings = new GlobalSettings();
        }
        return globalSettings;
    }

}
