/*
 * Tracks whether an offline sync batch is in progress and passes sync events to two copy-on-write
 * listener lists. onSyncReceive reports pushes of extra type 0 or 2 to status listeners, and marks
 * a batch started when the push is a reconnect or has more data. onSyncProcessed attaches an
 * after-processor to the merge ack, so status listeners hear of a processed push only once that
 * ack succeeds or fails; a push with no more data then ends the batch. Listener exceptions are
 * logged and swallowed, apart from the debug-mode duration check.
 */
package com.alibaba.wukong.sync;

import android.os.SystemClock;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.sync.impl.SyncMergeAck;
import com.alibaba.wukong.sync.util.SyncPushUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 拉取消息状态通知管理
 */
public class SyncStatusNotifier {
    public static final String TAG = "SyncStatusNotifier";

    /**
     * Longest time, in milliseconds, a status listener may spend in onSyncReceive when running in
     * debug mode.
     */
    public static final long MAX_DURATION = 500; // ms
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public volatile static SyncStatusNotifier sInstance;
    public final List<WKSyncStatusListener> mListeners = new CopyOnWriteArrayList<WKSyncStatusListener>();
    public final List<WKOfflineSyncListener> mOfflineSyncListeners = new CopyOnWriteArrayList<WKOfflineSyncListener>();
    /**
     * Set by markOfflineSyncStart and cleared by markOfflineSyncFinish; volatile so other threads
     * see the latest value.
     */
    public volatile boolean mIsReceivingOfflineMsg;

    public static SyncStatusNotifier getInstance() {
        if (sInstance == null) {
            synchronized (SyncStatusNotifier.class) {
                if (sInstance == null) {
                    sInstance = new SyncStatusNotifier();
                }
            }
        }
        return sInstance;
    }

    public boolean isReceivingOfflineMsg() {
        return mIsReceivingOfflineMsg;
    }

    /**
     * 结束离线消息
     */
    public void markOfflineSyncFinish(boolean isTooLong2) {
        TraceUtils.logTrace(null, "markOfflineSyncFinish isTooLong2" + isTooLong2, "base");
        // Only the first finish after a start notifies listeners; later finishes find the flag
        // cleared and do nothing.
        if (mIsReceivingOfflineMsg) {
            mIsReceivingOfflineMsg = false;
            for (WKOfflineSyncListener listener : mOfflineSyncListeners) {
                try {
                    listener.onEndSync(isTooLong2);
                } catch (Throwable t) {
                    TraceUtils.logTrace(null, "markOfflineSyncFinish onEndSync listener exception" + t.getMessage(), "base");
                }
            }
        }
    }

    /**
     * 开始离线消息
     */
    public void markOfflineSyncStart(boolean isTooLong2) {
        TraceUtils.logTrace(null, "markInOfflineSyncStatus isTooLong2" + isTooLong2, "base");
        // Unlike finish, start does not check the flag, so each reconnect or has-more push calls
        // onStartSync again even while a batch is already open.
        mIsReceivingOfflineMsg = true;
        for (WKOfflineSyncListener listener : mOfflineSyncListeners) {
            try {
                listener.onStartSync(isTooLong2);
            } catch (Throwable t) {
                TraceUtils.logTrace(null, "markInOfflineSyncStatus onStartSync listener exception" + t.getMessage(), "base");
            }
        }
    }

    /**
     * 一次消息处理完成，在 ack 之后通知
     * @param ack              回包
     * @param syncPushModel 拉过来的消息
     */
    public void onSyncProcessed(SyncMergeAck ack, SyncPushModel syncPushModel, boolean isTooLong2) {
        final SyncPushObject object = SyncPushObject.fromModel(syncPushModel);
        // The caller's flag replaces the one derived from the model; SyncService passes false.
        object.isTooLong2 = isTooLong2;
        onSyncProcessed(ack, object);
    }

    /**
     * 在 ack 结束（成功或失败）后通知监听者
     */
    public void onSyncProcessed(SyncMergeAck ack, final SyncPushObject syncPushObject) {
        // With a null ack no after-processor is attached, so listeners are never told about this
        // push.
        if (ack == null) return;
        ack.addAfterProcessor(new SyncMergeAck.AfterProcessor() {
            @Override
            public void onAfterAckFailed() {
                onSyncProcessed(syncPushObject);
            }

            @Override
            public void onAfterAckSuccess() {
                onSyncProcessed(syncPushObject);
            }
        });
    }

    private void onSyncProcessed(SyncPushObject object) {
        if (!mListeners.isEmpty()) {
            for (WKSyncStatusListener listener : mListeners) {
                try {
                    listener.onSyncProcessed(object);
                } catch (Throwable t) {
                    TraceUtils.logTrace(null, "onSyncProcessed exception" + t.getMessage(), "base");
                }
            }
        }

        // 没有更多消息时结束本次离线消息
        if (mIsReceivingOfflineMsg && !object.hasMore) {
            // Example: with a batch open, a processed push with hasMore false ends it and passes
            // its isTooLong2 flag to the offline listeners.
            markOfflineSyncFinish(object.isTooLong2);
        }
    }

    /**
     * 收到拉消息通知
     * @param syncPushModel
     */
    public void onSyncReceive(SyncPushModel syncPushModel) {
        if (syncPushModel == null) return;

        TraceUtils.logSyncV2(TAG, "onSyncReceive...");

        int type = SyncPushUtils.getExtraType(syncPushModel);
        // Extra type 1 is skipped entirely: no listener call and no batch start.
        if (type == 0 || type == SyncService.TYPE_TOO_LONG_TWO) {
            if (!mListeners.isEmpty()) {
                SyncPushObject object = SyncPushObject.fromModel(syncPushModel);
                for (WKSyncStatusListener listener : mListeners) {
                    // The timing covers only this one listener's call.
                    long s = SystemClock.elapsedRealtime();
                    try {
                        listener.onSyncReceive(object);
                    } catch (Throwable t) {
                        TraceUtils.logTrace(null, "onSyncReceive exception" + t.getMessage(), "base");
                    }
                    if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                        s = SystemClock.elapsedRealtime() - s;
                        if (s > MAX_DURATION) {
                            // Thrown outside the try, so it stops the loop and reaches the caller;
                            // the remaining listeners are not called and the batch start below is
                            // skipped.
                            throw new RuntimeException("Forbidden to perform time-consuming operations in this callback");
                        }
                    }
                }
            }
            // 还有更多消息或者需要重新拉取，则是一次离线数据拉取
            if (SyncPushUtils.isReconnect(syncPushModel)
                    || SyncPushUtils.hasMore(syncPushModel)) {
                // Example: type 2 with reconnect set calls onStartSync(true), and type 0 with
                // hasMore set calls onStartSync(false).
                markOfflineSyncStart(type == SyncService.TYPE_TOO_LONG_TWO);
            }
        }
    }

    public void registerListener(WKSyncStatusListener listener) {
        if (listener != null) {
            // The contains check keeps a listener from being registered twice; null is ignored.
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void unregisterListener(WKSyncStatusListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    public void unregisterListener(WKOfflineSyncListener listener) {
        if (listener != null) {
            mOfflineSyncListeners.remove(listener);
        }
    }

    public void registerListener(WKOfflineSyncListener listener) {
        if (listener != null) {
            if (!mOfflineSyncListeners.contains(listener)) {
                mOfflineSyncListeners.add(listener);
            }
        }
    }

}
