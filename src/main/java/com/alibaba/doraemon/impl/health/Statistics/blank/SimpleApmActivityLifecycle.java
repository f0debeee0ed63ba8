package com.alibaba.doraemon.impl.health.Statistics.blank;

import android.app.Activity;

import java.util.Map;

/**
 * The activity events that BlankStatistics takes from the APM's activity lifecycle dispatcher;
 * each does nothing unless overridden.
 */
public abstract class SimpleApmActivityLifecycle {

    public void onActivityCreated(Activity activity, Map<String, Object> extraInfo, long timestamp) {
    }

    public void onActivityStopped(Activity activity, long timestamp) {
    }

    public void onActivityDestroyed(Activity activity, long timestamp) {
    }
}
