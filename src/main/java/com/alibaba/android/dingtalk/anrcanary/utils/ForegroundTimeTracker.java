/*
 * Measures how much of a tracking window the app spent with a window shown. startTrack() registers
 * activity lifecycle callbacks and records the window start and the current foreground state.
 * Resume and stop events post a check to the main looper, which compares
 * ACAppUtil.isNoWindowShown() with the tracked state; on a switch to background the finished
 * foreground span is added to foregroundTotal. endTrack() unregisters the callbacks, adds any open
 * span and records the window end, after which getForegroundRate() divides the total by the
 * window. foregroundStartTime doubles as the state, with 0 meaning background.
 */
package com.alibaba.android.dingtalk.anrcanary.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACAppUtil;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ANRCanaryException;

public class ForegroundTimeTracker {
    private long foregroundTotal;//前台时间总和,不包含后台时长
    private long foregroundStartTime;//最后进入前台时刻
    private long trackStartTime; // 开始追踪前台时间时刻
    private long trackEndTime; // 终止追踪前台时间时刻

    public void startTrack() {
        Context context = ACUtils.getContext();
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        long now = SystemClock.uptimeMillis();
        boolean isBackground = ACAppUtil.isNoWindowShown();
        if (isBackground) {
            // 0 is the background marker read by isBackground(), so a window that starts in the
            // background opens no span.
            foregroundStartTime = 0L;
        } else {
            foregroundStartTime = now;
        }
        // Calling startTrack() again restarts the window and discards the earlier total.
        foregroundTotal = 0L;
        trackStartTime = now;
    }

    public void endTrack() {
        Context context = ACUtils.getContext();
        if (context instanceof Application) {
            ((Application) context).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        long now = SystemClock.uptimeMillis();
        // Both checks are needed: when the tracked state is background, foregroundStartTime is 0,
        // and adding now - 0 would count the whole uptime as foreground.
        boolean appInForeground = !ACAppUtil.isNoWindowShown() && !isBackground();
        if (appInForeground) {
            foregroundTotal += now - foregroundStartTime;
        }
        trackEndTime = now;
    }

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Removing any pending check first merges lifecycle events that arrive before the
            // check runs into a single check.
            handler.removeCallbacks(checkTask);
            handler.post(checkTask);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            handler.removeCallbacks(checkTask);
            handler.post(checkTask);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        // Checks are posted to the main looper, so onAppStateChanged() always runs on the main
        // thread.
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable checkTask = new Runnable() {
            @Override
            public void run() {
                onAppStateChanged();
            }
        };
    };

    public long getForegroundTotal() {
        return foregroundTotal;
    }

    private void onAppStateChanged() {
        boolean appBackground = ACAppUtil.isNoWindowShown();
        // Only a change from the tracked state counts, so repeated checks in the same state
        // neither add time nor restart the span.
        if (appBackground != isBackground()) {
            if (ACUtils.isGrayAndDebug()) {
                ACLog.logError("onActivityLifecycleChanged, appBackground = " + appBackground);
            }
            if (appBackground) {
                onEnterBackground();
            } else {
                onEnterForeground();
            }
        }
    }


    private void onEnterForeground() {
        foregroundStartTime = SystemClock.uptimeMillis();
    }

    private void onEnterBackground() {
        long now = SystemClock.uptimeMillis();
        // Example: entering the foreground at 3000 ms and the background at 8000 ms adds 5000 ms
        // to the total.
        foregroundTotal += (now - foregroundStartTime);
        foregroundStartTime = 0L;
    }

    private boolean isBackground() {
        // Any value of 0 or below means background; a foreground start is stored as an
        // uptimeMillis reading, which is positive.
        return foregroundStartTime <= 0L;
    }

    /**
     * 追踪期间应用处于前台的时间占比
     */
    public float getForegroundRate() {
        // Needs both startTrack and endTrack. A missing, equal or reversed pair throws in debug
        // mode and returns 1.0 otherwise.
        if (trackStartTime > 0 && trackEndTime > 0) {
            if (trackStartTime == trackEndTime) {
                if (ACUtils.isDebugMode()) {
                    throw new ANRCanaryException("ForegroundTimeTracker should call startTrack() and endTrack() in difference time");
                } else {
                    return 1.0f;
                }
            } else if (trackStartTime > trackEndTime) {
                if (ACUtils.isDebugMode()) {
                    throw new ANRCanaryException("ForegroundTimeTracker should call startTrack() before endTrack()");
                } else {
                    return 1.0f;
                }
            }
            long checkCPUInterval = trackEndTime - trackStartTime;
            if (ACUtils.isGrayAndDebug()) {
                ACLog.logError("getCheckCPUForegroundRate, checkCPUInterval = " + checkCPUInterval
                        + ", mForegroundTotal = " + foregroundTotal);
            }
            // Rounded to two decimals: a 10000 ms window with 7345 ms in the foreground gives
            // 73.45, which rounds to 73, so the result is 0.73.
            return Math.round(foregroundTotal / (float) checkCPUInterval * 100) / 100.0f;
        }
        if (ACUtils.isDebugMode()) {
            throw new ANRCanaryException("ForegroundTimeTracker should call startTrack() and endTrack() before getCheckCPUForegroundRate()");
        } else {
            return 1.0f;
        }
    }
}
