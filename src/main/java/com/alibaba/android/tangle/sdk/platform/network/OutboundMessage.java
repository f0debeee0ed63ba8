/*
 * Plain holder for a message with a MessageStatusCode, a type string, a header map and a body. The
 * status starts as OK. The four-argument constructor replaces the status only when a non-null one
 * is given.
 */
package com.alibaba.android.tangle.sdk.platform.network;

import java.util.HashMap;

public final class OutboundMessage {
    /**
     * The no-argument constructor keeps this OK default.
     */
    public MessageStatusCode status = MessageStatusCode.OK;
    public String type;
    public HashMap<String, String> header;
    public String body;

    public OutboundMessage() {
    }

    public OutboundMessage(
            MessageStatusCode status,
            String type,
            HashMap<String, String> header,
            String body) {
        // With a null status the OK default stays. For example, new OutboundMessage(null, "t", h,
        // "b").getStatus() returns OK, unless the public field is later set to null.
        if (status != null) {
            this.status = status;
        }
        this.type = type;
        this.header = header;
        this.body = body;
    }

    public MessageStatusCode getStatus() {
        return status;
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
        return "OutboundMessage{" +
                "status=" + status +
                "," + "type=" + type +
                "," + "header=" + header +
                "," + "body=" + body +
                "}";
    }
}
