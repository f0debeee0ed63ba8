/*
 * Receives every activity lifecycle event and component callback of the application once
 * DinggovAppContext.init registers it. Creating and destroying an activity adds it to and removes
 * it from AppActivitiesManager's list. The static foreground flag is set on any resume, and a stop
 * clears it only when AppActivitiesManager.isAppInBackground confirms that the app is behind
 * another task or under the lock screen. The memory and configuration callbacks do nothing.
 */
package com.alibaba.dinggov;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import com.alibaba.dinggov.util.GDLogUtil;

class AppActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    private static final String TAG = AppActivityLifecycleCallbacks.class.getSimpleName();
    /**
     * Read by AppActivitiesManager.isAppInForeground; it stays false until the first resume.
     */
    protected static boolean foreground = false;

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (isIgnored(activity)) {
            return;
        }
        AppActivitiesManager.addActivity(activity);
        GDLogUtil.debug("HOME", TAG, activity.getClass().getSimpleName() + " onCreate");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (isIgnored(activity)) {
            return;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isIgnored(activity)) {
            return;
        }
        if(!foreground){
            foreground = true;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isIgnored(activity)) {
            return;
        }



    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (isIgnored(activity)) {
            return;
        }
        // A stop during a switch between this app's own activities leaves the flag true, because
        // the top task still belongs to this package.
        if(AppActivitiesManager.isAppInBackground(activity)){
            foreground = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (isIgnored(activity)) {
            return;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isIgnored(activity)) {
            return;
        }
        AppActivitiesManager.removeActivity(activity);
        GDLogUtil.debug("HOME", TAG, activity.getClass().getSimpleName() + " onDestroy");
    }

    /**
     * Returns false for every activity, so no event is filtered out.
     */
    private boolean isIgnored(Activity activity) {
        return false;
    }

    }
