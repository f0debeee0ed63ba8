/*
 * Tracks whether the app has any started activity and tells registered listeners when it moves
 * between foreground and background. A single shared instance comes from getInstance and must
 * receive the Application once through init, which hooks the activity lifecycle callbacks. A
 * running count of started activities drives the state: the first start marks foreground, and the
 * last stop marks background. Each change notifies a snapshot of the listener list.
 */
package com.alibaba.taurus.framework.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用运行状态跟踪器（是否在后台）
 */
public class AppStateTracker {

    /**
     * Source retention means only the int constants remain after compiling; getState returns one
     * of them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AppState {
        int UNKNOWN = -1;
        int FOREGROUND = 1;
        int BACKGROUND = 2;
    }

    /**
     * Stays UNKNOWN until the first activity start after init.
     */
    private int state = AppState.UNKNOWN;
    private int activityCount = 0;

    private Application app;

    public static AppStateTracker getInstance() {
        return AppStateTracker.Holder.INSTANCE;
    }

    public void init(Application app) {
        // A second init throws, so the lifecycle callbacks are registered at most once.
        if (this.app != null) {
            throw new IllegalStateException("AppStateTracker has been init");
        }
        this.app = app;
        this.app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityStarted(Activity activity) {
                // The move from zero to one started activity is the only point that reports
                // foreground; later starts just raise the count.
                if (activityCount == 0) {
                    state = AppState.FOREGROUND;

                    if (listeners != null) {
                        for (AppStateChangeListener listener : snapshotListeners()) {
                            listener.onForeground();
                        }
                    }
                }
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {
                // When one activity opens another, the new one starts before the old one stops, so
                // the count goes 1 to 2 to 1 and no background event fires.
                activityCount--;
                if (activityCount == 0) {
                    state = AppState.BACKGROUND;

                    if (listeners != null) {
                        for (AppStateChangeListener listener : snapshotListeners()) {
                            listener.onBackground();
                        }
                    }
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    public int getState() {
        return state;
    }

    /**
     * Listeners are called on a copy taken under the lock, so a listener may add or remove
     * listeners while being notified.
     */
    private synchronized List<AppStateChangeListener> snapshotListeners() {
        return listeners == null ? new ArrayList<AppStateChangeListener>() : new ArrayList<>(listeners);
    }

    // Add App 状态监听
    public synchronized void addListener(AppStateChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    // Remove App 状态监听
    public synchronized void removeListener(AppStateChangeListener listener) {
        // Removing a listener that was never added, or removing before any add, does nothing.
        if (listener == null || listeners == null) {
            return;
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }


    /**
     * App 状态变更监听器
     */
    public interface AppStateChangeListener {
        void onForeground();
        void onBackground();
    }

    private List<AppStateChangeListener> listeners;

    /**
     * The holder class creates the single instance the first time getInstance touches it.
     */
    static class Holder {
        private static final AppStateTracker INSTANCE = new AppStateTracker();

        private Holder() {}
    }
}
