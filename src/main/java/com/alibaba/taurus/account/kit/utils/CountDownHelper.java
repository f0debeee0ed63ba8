/*
 * Wraps Android's CountDownTimer in a chained builder. Settings stored on the helper are copied
 * into a timer the first time start is called, and that same timer is reused for later calls. Tick
 * and finish callbacks pass through to the optional delegates.
 */
package com.alibaba.taurus.account.kit.utils;

import android.os.CountDownTimer;

public class CountDownHelper  {

    private static final long DEFAULT_TICK_INTERVAL = 1000;

    public interface TickDelegate {
        void onTick2(long millisUntilFinished);
    }

    public interface FinishDelegate {
        void onFinish2();
    }

    private MyCountDownTimer timer;

    private TickDelegate tickDelegate;

    private FinishDelegate finishDelegate;

    private long totalMillis = 0L;

    private long intervalMillis;

    public static CountDownHelper create() {
        return new CountDownHelper();
    }

    public CountDownHelper setIntervalMillis(long interval) {
        intervalMillis = interval;
        return this;
    }

    public CountDownHelper setFinishDelegate(FinishDelegate finish) {
        finishDelegate = finish;
        return this;
    }

    public CountDownHelper setTotalMillis(long millis) {
        totalMillis = millis;
        return this;
    }

    public CountDownHelper setTickDelegate(TickDelegate tick) {
        tickDelegate = tick;
        return this;
    }

    private void rebuildTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // When no interval is set, it is made 1000 ms longer than the whole countdown, so a full
        // interval never passes before the end. For example, a total of 60000 gives an interval of
        // 61000. The value is written back to the field.
        if (intervalMillis <= 0) {
            intervalMillis = totalMillis + DEFAULT_TICK_INTERVAL;
        }

        timer = new MyCountDownTimer(totalMillis,  intervalMillis);

        timer.setTickDelegate(tickDelegate);

        timer.setFinishDelegate(finishDelegate);
    }

    public void start() {
        // The timer is built only once. Setters called after the first start do not reach it, and
        // a start after cancel restarts the same timer from its full duration.
        if (timer == null) {
            rebuildTimer();
        }
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Passes each callback to its delegate and ignores it when the delegate is null.
     */
    static class MyCountDownTimer extends CountDownTimer {

        private TickDelegate tickDelegate;

        private FinishDelegate finishDelegate;

        private MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tickDelegate != null) {
                tickDelegate.onTick2(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            if (finishDelegate != null) {
                finishDelegate.onFinish2();
            }
        }


        void setFinishDelegate(FinishDelegate finish) {
            finishDelegate = finish;
        }

        void setTickDelegate(TickDelegate tick) {
            tickDelegate = tick;
        }
    }
}
