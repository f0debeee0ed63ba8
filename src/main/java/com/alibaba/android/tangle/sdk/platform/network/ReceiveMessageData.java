/*
 * Bundles a ReceiveMessageContext with a list of ReceiveMessage items. SyncHandler.receiveMessage
 * hands this bundle to native code. The list is stored by reference, and toString prints both
 * fields.
 */
package com.alibaba.android.tangle.sdk.platform.network;

import java.util.ArrayList;

public final class ReceiveMessageData {
    public ReceiveMessageContext context;
    public ArrayList<ReceiveMessage> messages;

    /**
     * This constructor leaves context and messages null.
     */
    public ReceiveMessageData() {
    }

    public ReceiveMessageData(
            ReceiveMessageContext context,
            ArrayList<ReceiveMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    public ReceiveMessageContext getContext() {
        return context;
    }

    public ArrayList<ReceiveMessage> getMessages() {
        return messages;
    }

    @Override
    public String toString() {
        return "ReceiveMessageData{" +
                "context=" + context +
                "," + "messages=" + messages +
                "}";
    }
}
