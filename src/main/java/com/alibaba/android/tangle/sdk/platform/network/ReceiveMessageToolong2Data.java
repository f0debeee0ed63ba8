/*
 * Wraps a single ReceiveMessageToolong2Context, which SyncHandler.receiveMessageToolong2 passes to
 * native code. The getter returns the stored reference.
 */
package com.alibaba.android.tangle.sdk.platform.network;

public final class ReceiveMessageToolong2Data {
    public ReceiveMessageToolong2Context context;

    /**
     * This constructor leaves context null.
     */
    public ReceiveMessageToolong2Data() {
    }

    public ReceiveMessageToolong2Data(
            ReceiveMessageToolong2Context context) {
        this.context = context;
    }

    public ReceiveMessageToolong2Context getContext() {
        return context;
    }

    @Override
    public String toString() {
        return "ReceiveMessageToolong2Data{" +
                "context=" + context +
                "}";
    }
}
