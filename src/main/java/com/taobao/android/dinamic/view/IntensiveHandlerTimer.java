/*
 * Extends HandlerTimer so that a pause subtracts the time elapsed since the last start, resume or
 * timeout change from the inherited interval, and a resumed run then waits only for what is left.
 * startTime is restamped at each of those points. getRemainingTime reads the interval as the last
 * pause left it.
 */
package com.taobao.android.dinamic.view;

import android.os.Handler;

/**
 * 暂停时扣除已流逝时间的计时器
 */
public class IntensiveHandlerTimer extends HandlerTimer {
    /**
     * 开始时间
     */
    private long startTime;

    /**
     * Assigned only by the two-argument constructor and 0 otherwise; reset restores interval to
     * it, and resume falls back to half of it.
     */
    public long duration;

    public IntensiveHandlerTimer(Runnable callback) {
        super(callback);
    }

    public IntensiveHandlerTimer(long timeOut, Runnable callback) {
        super(timeOut, callback);
        duration = timeOut;
    }

    public IntensiveHandlerTimer(long timeOut, Runnable callback,
                                 Handler handler) {
        super(timeOut, callback, handler);
    }

    @Override
    public void start() {
        //开始时间
        startTime = System.currentTimeMillis();
        super.start();
    }

    public void setTimeout(int timeout) {
        startTime = System.currentTimeMillis();
        // Stores timeout as the new interval before restarting with it, so later pauses deduct
        // from this value.
        super.startWithInterval(interval = timeout);
    }

    @Override
    public void reset() {
        // Only restores interval and startTime; unlike the other overrides it does not call the
        // superclass.
        interval = duration;
        startTime = System.currentTimeMillis();
    }

    @Override
    public void pause() {
        if (status == TimerStatus.Paused) {
            return;
        }
        //已流逝的时间
        long costTime = System.currentTimeMillis() - startTime;
        // Example: an interval of 3000 ms paused 1200 ms after startTime leaves 1800 ms.
        interval -= costTime;
        super.pause();
    }

    @Override
    public void resume() {
        if (status == TimerStatus.Running) {
            return;
        }
        startTime = System.currentTimeMillis();
        // More time can pass than the interval held (interval 1000 paused after 1500 ms gives
        // -500), and then duration / 2 is used instead, e.g. 1500 for a 3000 ms duration.
        if (interval < 0) {
            //剩余时间为负时，取总时长的一半
            interval = duration / 2L;
        }
        super.resume();
    }

    @Override
    public void stop() {
        if (status == TimerStatus.Stopped) {
            return;
        }
        super.stop();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public long getRemainingTime() {
        return interval;
    }

    public void setRemainingTime(long remainingTime) {
        interval = remainingTime;
    }
}
