package com.alibaba.android.dingtalkbase.queue;

/** Hears a queued task by its key: its progress and how it ended. Called on the main looper. */
public interface DDTaskProgressObserver {

    default void onStart(String key, Object payload) {
    }

    void onSuccess(String key, Object result);

    void onFailed(String key, Object payload, String errCode, String errMsg);

    void onProgress(String key, Object payload, int progress, long current, long total);

    default void onCanceled(String key, Object payload) {
    }
}
