/*
 * Checked exception for sync failures, carrying either a plain message or a SyncError whose code
 * and reason form the message.
 */
package com.alibaba.wukong.syncv2;

import com.alibaba.android.sync.SyncError;

public class SyncException extends Exception {

    public SyncError mSyncError;

    public SyncException(String message) {
        super(message);
    }

    public SyncError getSyncError() {
        return mSyncError;
    }

    public SyncException(SyncError error) {
        super("code: " + error.code + ", reason:" + error.reason);
        mSyncError = error;
    }

}
