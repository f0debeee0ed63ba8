package com.alibaba.doraemon.impl.health.Statistics.traffic.statsmanager;

import android.app.Activity;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

/** Names the activity on top of the app, as tracked by the "LIFECYCLE" artifact. */
public class OnActivityLifeCycleHelper {

    private static final OnActivityLifeCycleHelper INSTANCE = new OnActivityLifeCycleHelper();

    public static OnActivityLifeCycleHelper getInstance() {
        return INSTANCE;
    }

    /** The top activity's class name, or null when the app is in the background. */
    public String getTopActivityName() {
        Object artifact = Doraemon.getArtifact("LIFECYCLE");
        if (!(artifact instanceof LifecycleMonitor)) {
            return null;
        }
        Activity activity = ((LifecycleMonitor) artifact).getForegroundTopActivity();
        return activity == null ? null : activity.getClass().getName();
    }
}
