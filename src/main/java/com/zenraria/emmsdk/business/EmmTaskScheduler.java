/*
 * Runs a periodic tick on the main thread every five minutes, and runs an extra one after every
 * tenth accessibility event. Each tick asks TimerTaskUtil to fetch the command list, but only once
 * DeviceInfo2 reports that device registration is complete. The constructor starts the cycle, so a
 * scheduler begins ticking as soon as it is created.
 */
package com.zenraria.emmsdk.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.device.TimerTaskUtil;

import com.zenraria.emmsdk.base.spInfo.DeviceInfo2;
import com.zenraria.emmsdk.consts.NsLog;

public class EmmTaskScheduler {

    private static final String TAG = "EmTasks";
    /**
     * 5 * 60 * 1000 = 300000 ms between timer ticks.
     */
    private static final long CLOCK_INTERVAL = 5 * 60 * 1000L;
    private int count;

    private Context context;

    private Handler handler;
    private Runnable tickRunnable;

    EmmTaskScheduler(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        // Re-posts itself after each run, so ticks continue on the main looper; nothing in this
        // class removes the callback.
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                tick();
                handler.postDelayed(this, CLOCK_INTERVAL);
            }
        };
        handler.postDelayed(tickRunnable, CLOCK_INTERVAL);
    }

    private void tick() {
        NsLog.d(TAG, "tickTock");
        if (!DeviceInfo2.isRegisterDeviceComplete()) {
            NsLog.d(TAG, "emm not activated!");
            return;
        }
        TimerTaskUtil.startGetCmdList(context);
    }

    public void onAccessibilityEvent() {
        count++;
        NsLog.d(TAG, "on AS " + count);
        // The counter resets after the tenth call, so event-driven ticks fire on calls 10, 20, 30
        // and so on, independently of the timer.
        if (count >= 10) {
            tick();
            count = 0;
        }
    }

}
