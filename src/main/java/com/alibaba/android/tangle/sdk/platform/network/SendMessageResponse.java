package com.alibaba.android.tangle.sdk.platform.network;

/**
 * The answer to a sent message; success carries no data.
 */
public final class SendMessageResponse {

    public SendMessageResponse() {
        super();
    }

    @Override
    public String toString() {
        return "SendMessageResponse{}";
    }
}
