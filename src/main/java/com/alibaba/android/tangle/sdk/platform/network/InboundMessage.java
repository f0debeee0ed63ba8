/*
 * Plain holder for a message made of a type string, a string-to-string header map and a string
 * body. The constructor stores the map reference as given. toString prints the header through
 * HashMap's own toString.
 */
package com.alibaba.android.tangle.sdk.platform.network;

import java.util.HashMap;

public final class InboundMessage {
    public String type;
    public HashMap<String, String> header;
    public String body;

    public InboundMessage(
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
    public InboundMessage() {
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
        return "InboundMessage{" +
                "type=" + type +
                "," + "header=" + header +
                "," + "body=" + body +
                "}";
    }
}
