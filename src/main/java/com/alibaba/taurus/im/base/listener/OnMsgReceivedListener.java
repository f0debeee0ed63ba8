package com.alibaba.taurus.im.base.listener;

import java.util.List;

/**
 * Receives the sync models of one type that the sync handlers dispatch: each model is offered to
 * {@link #accept}, and the accepted ones of a batch are handed to {@link #onReceivedSyncData}.
 * Listeners written against the older names get the batch through {@link #onReceived} or
 * {@link #onMsgReceived}, and the end of a round through the no-argument callbacks.
 */
public interface OnMsgReceivedListener<T> {
    boolean accept(T model);

    default void onReceivedSyncData(List<T> models) {
        onReceived(models);
        onMsgReceived(models);
    }

    default void onReceived(List<T> models) {
    }

    default void onMsgReceived(List<T> models) {
    }

    /** The server had more data than one sync round carries. */
    default void onTooLong() {
        onTooLong2();
    }

    default void onTooLong2() {
    }

    default void onFinish() {
    }

    default void onComplete() {
    }

    default void onCancel() {
    }

    default void onSyncFinished() {
    }

    default void reset() {
    }
}
