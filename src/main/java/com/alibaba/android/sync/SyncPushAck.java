/*
 * Callback that acknowledges one push, given a return code and the push id bytes.
 */
package com.alibaba.android.sync;

public interface SyncPushAck {
    void acknowledge(int retCode, byte[] pushId);
}
