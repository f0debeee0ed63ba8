package com.alibaba.android.tangle.sdk.platform.network;

/**
 * Goes with a batch of received messages to SyncHandler and back to its callback.
 */
public final class ReceiveMessageContext {

    public ReceiveMessageContext() {
        super();
    }

    @Override
    public String toString() {
        return "ReceiveMessageContext{}";
    }
}
