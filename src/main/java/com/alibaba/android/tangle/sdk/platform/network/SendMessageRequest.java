/*
 * Holds the list of SendMessageX items for NetworkProvider.sendMessage. The callback's onSuccess
 * and onFailure also receive this request type.
 */
package com.alibaba.android.tangle.sdk.platform.network;

import java.util.ArrayList;

public final class SendMessageRequest {
    public ArrayList<SendMessageX> messages;

    public SendMessageRequest(
            ArrayList<SendMessageX> messages) {
        this.messages = messages;
    }

    /**
     * This constructor leaves messages null until the public field is assigned.
     */
    public SendMessageRequest() {
    }

    public ArrayList<SendMessageX> getMessages() {
        return messages;
    }

    @Override
    public String toString() {
        return "SendMessageRequest{" +
                "messages=" + messages +
                "}";
    }
}
