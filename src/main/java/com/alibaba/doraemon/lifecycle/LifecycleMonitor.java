package com.alibaba.doraemon.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The LIFECYCLE artifact: follows the app's activities to tell whether the app is in the
 * background, which activity is on top, and to tell listeners when the app enters the foreground
 * or the background. It must be registered with the application's activity callbacks.
 */
public class LifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    private final List<APPStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<Application.ActivityLifecycleCallbacks> callbacks = new CopyOnWriteArrayList<>();
    private int startedCount;
    private boolean foregroundPending;
    private int changingConfiguration;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    public LifecycleMonitor(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /** True while no activity of the app is started. */
    public boolean isBackground() {
        return startedCount <= 0;
    }

    public boolean isBackgroundCompat() {
        return isBackground();
    }

    /** The last resumed activity while the app is in the foreground, else null. */
    public Activity getForegroundTopActivity() {
        if (isBackground()) {
            return null;
        }
        Activity activity = topActivity.get();
        return activity == null || activity.isFinishing() || activity.isDestroyed() ? null : activity;
    }

    public Activity getForegroundTopActivityCompat() {
        return getForegroundTopActivity();
    }

    public void registerAppStateListener(APPStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void unregisterAppStateListener(APPStateListener listener) {
        stateListeners.remove(listener);
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (changingConfiguration > 0) {
            changingConfiguration--;
        } else {
            startedCount++;
            // The foreground is told when this activity resumes: by then every started-callback of the
            // application (the app state tracker's top activity among them) has run.
            foregroundPending |= startedCount == 1;
        }
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
        if (foregroundPending) {
            foregroundPending = false;
            for (APPStateListener listener : stateListeners) {
                listener.onEnterForeground();
            }
        }
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity.isChangingConfigurations()) {
            changingConfiguration++;
        } else {
            startedCount = Math.max(0, startedCount - 1);
        }
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityStopped(activity);
        }
        if (startedCount == 0) {
            for (APPStateListener listener : stateListeners) {
                listener.onEnterBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityDestroyed(activity);
        }
    }
}
