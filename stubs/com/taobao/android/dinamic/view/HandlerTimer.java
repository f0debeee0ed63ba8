// Stand-in for the Dinamic engine's HandlerTimer (maker SDK, not served): a repeating timer that
// runs its callback every interval ms on a Handler (the main looper's unless one is given), with
// pause, resume and stop. a(delay) and e() are the engine's names for start-after-delay and stop.
package com.taobao.android.dinamic.view;

import android.os.Handler;
import android.os.Looper;

public class HandlerTimer {
    private static final long DEFAULT_INTERVAL = 1000L;

    public enum TimerStatus { Idle, Running, Paused, Stopped }

    protected long interval;
    protected TimerStatus status = TimerStatus.Idle;
    private final Runnable callback;
    private final Handler handler;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (status != TimerStatus.Running) {
                return;
            }
            callback.run();
            if (status == TimerStatus.Running) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public HandlerTimer(Runnable callback) {
        this(DEFAULT_INTERVAL, callback);
    }

    public HandlerTimer(long interval, Runnable callback) {
        this(interval, callback, new Handler(Looper.getMainLooper()));
    }

    public HandlerTimer(long interval, Runnable callback, Handler handler) {
        this.interval = interval;
        this.callback = callback;
        this.handler = handler;
    }

    /** Starts the timer with its first run after delay ms. */
    public void a(long delay) {
        handler.removeCallbacks(tick);
        status = TimerStatus.Running;
        handler.postDelayed(tick, delay);
    }

    /** Stops the timer. */
    public void e() {
        stop();
    }

    public void start() {
        a(interval);
    }

    public void startWithInterval(long interval) {
        this.interval = interval;
        start();
    }

    /** Restarts the wait for the next run when running. */
    public void reset() {
        if (status == TimerStatus.Running) {
            start();
        }
    }

    public void pause() {
        if (status == TimerStatus.Running) {
            handler.removeCallbacks(tick);
            status = TimerStatus.Paused;
        }
    }

    public void resume() {
        if (status != TimerStatus.Running) {
            start();
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
        status = TimerStatus.Stopped;
    }

    public void destroy() {
        stop();
    }
}
