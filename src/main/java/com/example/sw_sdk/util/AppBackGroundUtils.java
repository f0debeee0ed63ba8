/*
 * Counts started activities and tells registered listeners when the app becomes visible or hidden.
 * The counter is a plain instance field on the one shared object returned by getInstance. The
 * listener set is static and guarded by the class lock. Foreground fires when the count goes from
 * 0 to 1 and background when it returns to 0, so each activityStarted(Activity) call must be
 * paired with one activityStopped call.
 */
package com.example.sw_sdk.util;

import android.app.Activity;

import com.example.sw_sdk.listener.OnAppVisibleListener;

import java.util.HashSet;
import java.util.Set;

public class AppBackGroundUtils {

    private static AppBackGroundUtils instance;

    /**
     * A HashSet, so registering the same listener twice keeps one entry and notification order is
     * unspecified.
     */
    private static Set<OnAppVisibleListener> listeners;


    private int visibleActivityCount = 0;


    private AppBackGroundUtils() {
        if (listeners == null) {
            listeners = new HashSet<>();
        }
    }

    public static AppBackGroundUtils getInstance() {
        if (instance == null) {
            synchronized (AppBackGroundUtils.class) {
                if (instance == null) {
                    instance = new AppBackGroundUtils();
                }
            }
        }
        return instance;
    }



    public void activityStarted(Activity activity) {
        // The count only moves on this overload and activityStopped; a second started activity
        // (count 2) fires nothing.
        visibleActivityCount++;
        if (visibleActivityCount == 1) {
            // app in foreground
            onAppForeground();
        }
    }

    /**
     * Fires the foreground callback only when color is 0x01 and never touches
     * visibleActivityCount, so isForeGround and later transitions are unaffected.
     */
    public void activityStarted(Activity activity, int color) {
        if (color == 0x01) {
            onAppForeground();
        }
    }

    public void activityStopped(Activity activity) {
        visibleActivityCount--;
        if (visibleActivityCount == 0) {
            // app in background
            onAppBackground();
        }
    }

    public boolean isForeGround() {
        return visibleActivityCount > 0;
    }

    public boolean isBackground() {
        return visibleActivityCount == 0;
    }

    public void registerAppBackGroundCallbacks(OnAppVisibleListener appVisibleListener) {
        synchronized (AppBackGroundUtils.class) {
            if (appVisibleListener != null) {
                listeners.add(appVisibleListener);
            }
        }
    }

    public void unregisterAppBackGroundCallbacks(OnAppVisibleListener appVisibleListener) {
        synchronized (AppBackGroundUtils.class) {
            if (appVisibleListener != null) {
                listeners.remove(appVisibleListener);
            }
        }
    }

    private void onAppBackground() {
        Set<OnAppVisibleListener> snapshot;
        synchronized (AppBackGroundUtils.class) {
            // Copying under the lock lets a listener register or unregister from inside its
            // callback without breaking the iteration; callbacks then run outside the lock.
            snapshot = new HashSet<>(listeners);
        }
        for (OnAppVisibleListener listener : snapshot) {
            listener.onAppBackground();
        }
    }

    private void onAppForeground() {
        Set<OnAppVisibleListener> snapshot;
        synchronized (AppBackGroundUtils.class) {
            snapshot = new HashSet<>(listeners);
        }
        for (OnAppVisibleListener listener : snapshot) {
            listener.onAppForeground();
        }
    }
}
