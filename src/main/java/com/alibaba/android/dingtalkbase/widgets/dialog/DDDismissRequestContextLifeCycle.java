package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Asks a registered sheet or dialog to dismiss itself when its activity is being destroyed, so it
 * never outlives the activity.
 */
public class DDDismissRequestContextLifeCycle implements Application.ActivityLifecycleCallbacks {

    public interface OnDismissImmeRequest {
        void onDismissRequest();
    }

    private Activity activity;
    private OnDismissImmeRequest request;

    public void register(Activity activity, OnDismissImmeRequest request) {
        unregister();
        if (activity == null || request == null) {
            return;
        }
        this.activity = activity;
        this.request = request;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void unregister() {
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
        activity = null;
        request = null;
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a == activity) {
            OnDismissImmeRequest current = request;
            unregister();
            if (current != null) {
                current.onDismissRequest();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
