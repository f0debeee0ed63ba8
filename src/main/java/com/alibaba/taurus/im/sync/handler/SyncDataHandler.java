package com.alibaba.taurus.im.sync.handler;

import com.alibaba.android.ark.AIMSyncData;

/**
 * Handles the sync data of one biz type and object type, registered with
 * SyncManager.registerHandler, and hands the decoded models of type T to the listeners that
 * SyncManager keeps for {@link #getDataClass()}.
 */
public interface SyncDataHandler<T> {
    void handleData(AIMSyncData data);

    /** The model class that listeners register for; handlers may give it as getModelClass. */
    default Class<T> getDataClass() {
        return getModelClass();
    }

    default Class<T> getModelClass() {
        return null;
    }

    /** The server had more data than one round carries; handlers may take it under either later name. */
    default void onTooLong() {
        onTooLong2();
        onSyncTooLong();
    }

    default void onTooLong2() {
    }

    default void onSyncTooLong() {
    }
}
