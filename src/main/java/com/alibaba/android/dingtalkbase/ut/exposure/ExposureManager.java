/*
 * Delays exposure tracking. scheduleExposure stores the listener under a time-stamped Key and
 * posts a main-thread message 500 ms later. When the message arrives, processExposure removes the
 * listener, builds its ExposureObject with the elapsed time, and sends it to the tracker if page
 * and event name are non-empty. Any activity stop clears every pending listener and message, so an
 * exposure scheduled less than 500 ms before a stop is dropped. The singleton is created lazily
 * with double-checked locking, and its lifecycle callback is registered once in the constructor.
 */
package com.alibaba.android.dingtalkbase.ut.exposure;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompatAdapter;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 曝光管理：延迟处理曝光事件，Activity stop时清空待曝光任务
 */
public class ExposureManager {
    //延迟曝光时间，500ms
    private static final long DELAY_MILLIS = 500;
    private static final int MSG_EXPOSURE = 0;

    /**
     * Concurrent map because entries are added by scheduleExposure and removed by the main-thread
     * handler.
     */
    private Map<Key, ExposureListener> pendingListeners;
    private Handler handler;

    private static volatile ExposureManager instance;

    public static ExposureManager getInstance() {
        if (instance == null) {
            synchronized (ExposureManager.class) {
                if (instance == null) {
                    instance = new ExposureManager();
                }
            }
        }
        return instance;
    }

    private ExposureManager() {
        pendingListeners = new ConcurrentHashMap<>(64);
        // Bound to the main looper, so processExposure and each listener's createExposure run on
        // the main thread.
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_EXPOSURE) {
                    if (!(msg.obj instanceof Key)) {
                        return;
                    }
                    processExposure((Key) msg.obj);
                }
            }
        };
        LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        monitor.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksCompatAdapter() {
            @Override
            public void onActivityStopped(Activity activity) {
                // Fires for any activity, not only the one that scheduled, and discards all
                // pending exposures app-wide.
                pendingListeners.clear();
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    /**
     * 调度延迟曝光
     *
     * @param listener 监听器
     */
    public void scheduleExposure(ExposureListener listener) {
        if (listener == null) {
            return;
        }
        // The key carries the scheduling time. Two calls with the same track key in different
        // milliseconds give distinct entries that both fire. Calls in the same millisecond give
        // equal keys: the second listener replaces the first, and the second message finds nothing
        // left.
        Key key = new Key(listener.getTrackKey());
        pendingListeners.put(key, listener);
        Message msg = Message.obtain();
        msg.what = MSG_EXPOSURE;
        msg.obj = key;
        handler.sendMessageDelayed(msg, DELAY_MILLIS);
    }

    /**
     * 处理曝光事件
     *
     * @param key key
     */
    private void processExposure(Key key) {
        if (key == null) {
            return;
        }
        // Removal ensures each key is processed at most once, even if a duplicate message arrives.
        ExposureListener pendingExposure = pendingListeners.remove(key);
        if (pendingExposure == null) {
            return;
        }
        // Re-reads the listener's track key; if it changed since scheduling, the exposure is
        // skipped.
        if (!TextUtils.equals(key.trackKey, pendingExposure.getTrackKey())) {
            return;
        }
        // Example: scheduled at 1000 ms and handled at 1502 ms gives an elapsed time of 502,
        // usually just above DELAY_MILLIS.
        long elapsed = AndTools.currentTimeMillis() - key.timeMillis;
        ExposureObject exposureObject = pendingExposure.createExposure(new ExposureExt(elapsed));
        if (exposureObject == null) {
            return;
        }
        if (!TextUtils.isEmpty(exposureObject.page) && !TextUtils.isEmpty(exposureObject.eventName)) {
            DoraemonTools.getTracker().exposureManual(exposureObject.page, exposureObject.eventName, exposureObject.params);
        }
    }

    /**
     * Equality needs both the track key and the creation millisecond to match, with null track
     * keys allowed.
     */
    static final class Key {
        final String trackKey;
        final long timeMillis;

        private Key(String trackKey) {
            this.trackKey = trackKey;
            this.timeMillis = AndTools.currentTimeMillis();
        }

        @Override
        public int hashCode() {
            return hashLong(timeMillis) + (trackKey == null ? 0 : trackKey.hashCode());
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Key)) {
                return false;
            }
            Key objKey = (Key) obj;
            return TextUtils.equals(trackKey, objKey.trackKey) && timeMillis == objKey.timeMillis;
        }

        private int hashLong(long l) {
            // Folds the 64-bit time into an int by XORing its high and low halves.
            return (int) (l ^ (l >>> 32));
        }
    }
}
