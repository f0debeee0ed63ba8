package com.alibaba.doraemon.impl.statistics;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells statistics listeners when the app enters the foreground or the background (as the
 * LIFECYCLE artifact sees it), and samples each state at a fixed interval while the app stays in
 * it. All listener calls run on the trigger's own thread, whose handler callers may post on.
 */
public class StatisticsTrigger implements APPStateListener {

    /** Told of app state changes and of the periodic samples of the current state. */
    public interface OnTriggerListener {
        void onEnterForeground();

        void onEnterBackground();

        void onForegroundSample();

        void onBackgroundSample();
    }

    static final long SAMPLE_INTERVAL_MS = 5 * 60 * 1000L;

    private static volatile StatisticsTrigger sInstance;

    private final List<OnTriggerListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler;
    private volatile boolean mAttached;
    private volatile boolean mForeground;

    private final Runnable mSampleRunnable = new Runnable() {
        @Override
        public void run() {
            for (OnTriggerListener listener : mListeners) {
                if (mForeground) {
                    listener.onForegroundSample();
                } else {
                    listener.onBackgroundSample();
                }
            }
            mHandler.postDelayed(this, SAMPLE_INTERVAL_MS);
        }
    };

    private StatisticsTrigger() {
        HandlerThread thread = new HandlerThread("StatisticsTrigger");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public static StatisticsTrigger getInstance() {
        if (sInstance == null) {
            synchronized (StatisticsTrigger.class) {
                if (sInstance == null) {
                    sInstance = new StatisticsTrigger();
                }
            }
        }
        sInstance.attach();
        return sInstance;
    }

    /** Registers with the LIFECYCLE artifact once it can be had; until then nothing is told. */
    private synchronized void attach() {
        if (mAttached) {
            return;
        }
        LifecycleMonitor monitor;
        try {
            monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        } catch (RuntimeException e) {
            // Doraemon not initialised yet: try again on the next call.
            return;
        }
        if (monitor == null) {
            return;
        }
        mAttached = true;
        mForeground = !monitor.isBackground();
        monitor.registerAppStateListener(this);
        mHandler.postDelayed(mSampleRunnable, SAMPLE_INTERVAL_MS);
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void addTriggerListener(OnTriggerListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** Adds the listener so that it is told before those already added. */
    public void addTriggerListenerAtHead(OnTriggerListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(0, listener);
        }
    }

    @Override
    public void onEnterForeground() {
        changeState(true);
    }

    @Override
    public void onEnterBackground() {
        changeState(false);
    }

    private void changeState(final boolean foreground) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mForeground = foreground;
                // A new state starts a new sampling period.
                mHandler.removeCallbacks(mSampleRunnable);
                for (OnTriggerListener listener : mListeners) {
                    if (foreground) {
                        listener.onEnterForeground();
                    } else {
                        listener.onEnterBackground();
                    }
                }
                mHandler.postDelayed(mSampleRunnable, SAMPLE_INTERVAL_MS);
            }
        });
    }
}
