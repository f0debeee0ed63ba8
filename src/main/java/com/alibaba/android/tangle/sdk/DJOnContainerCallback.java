/*
 * Receives a ready or closed container, or an error code with a message.
 */
package com.alibaba.android.tangle.sdk;

public interface DJOnContainerCallback {
    void onContainerReady(DJContainer container);

    void onContainerError(String code, String message);

    void onContainerClosed(DJContainer container);
}
