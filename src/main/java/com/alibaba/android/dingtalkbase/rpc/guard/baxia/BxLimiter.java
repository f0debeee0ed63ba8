/*
 * Keeps a per-URL cool-down. setLimit stores a start time and a duration, and isLimited reports
 * whether that window is still open. One shared instance is created lazily through the Holder
 * class.
 */
package com.alibaba.android.dingtalkbase.rpc.guard.baxia;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.TraceUtils;

import java.util.concurrent.ConcurrentHashMap;

public class BxLimiter {
    private ConcurrentHashMap<String, BxTimer> timers = new ConcurrentHashMap<>();

    static final class Holder {
        private static final BxLimiter INSTANCE = new BxLimiter();
    }

    public static class BxTimer {
        long startTimestamp;
        long duration;

        BxTimer(long startTimestamp, long duration) {
            this.startTimestamp = startTimestamp;
            this.duration = duration;
        }

        boolean isActive() {
            TraceUtils.logTraceError("baxia", TAG, "[" + TAG + "] startTimestamp: " + startTimestamp + "currTimestamp: " + System.currentTimeMillis() + "duration: " + duration);
            // The end is inclusive: a limit set at 1000 ms for 500 ms is active through 1500 and
            // inactive from 1501.
            return (System.currentTimeMillis() - startTimestamp) <= duration;
        }
    }

    private static final String TAG = "BxLimiter";

    private BxLimiter() {
    }

    public static BxLimiter getInstance() {
        return Holder.INSTANCE;
    }

    void setLimit(String url, long duration) {
        if (TextUtils.isEmpty(url) || duration <= 0) {
            return;
        }
        // A new limit replaces any earlier one for the same URL; expired timers stay in the map
        // and report inactive.
        timers.put(url, new BxTimer(System.currentTimeMillis(), duration));
    }

    boolean isLimited(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        BxTimer t = timers.get(url);
        if (t == null) return false;
        return t.isActive();
    }
}
