/*
 * Plain holder for a message with a type string, a header map and a body. The constructor stores
 * the map as given, without copying it. toString prints the three fields in order.
 */
package com.alibaba.android.tangle.sdk.platform.network;

import java.util.HashMap;

public final class SendMessage {
    public String type;
    public HashMap<String, String> header;
    public String body;

    public SendMessage(
            String type,
            HashMap<String, String> header,
            String body) {
        this.type = type;
        this.header = header;
        this.body = body;
    }

    /**
     * This constructor leaves type, header and body null.
     */
    public SendMessage() {
    }

    public String getType() {
        return type;
    }

    public HashMap<String, String> getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "SendMessage{" +
                "type=" + type +
                "," + "header=" + header +
                "," + "body=" + body +
                "}";
    }
}
