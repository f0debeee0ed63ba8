/*
 * Plain holder for one received message with a ReceiveMessageStatus, a type, a header map and a
 * body. The status starts as SUCCESS. The four-argument constructor replaces it only with a
 * non-null value.
 */
package com.alibaba.android.tangle.sdk.platform.network;

import java.util.HashMap;

public final class ReceiveMessage {
    /**
     * The no-argument constructor keeps this SUCCESS default.
     */
    public ReceiveMessageStatus status = ReceiveMessageStatus.SUCCESS;
    public String type;
    public HashMap<String, String> header;
    public String body;

    public ReceiveMessage() {
    }

    public ReceiveMessage(
            ReceiveMessageStatus status,
            String type,
            HashMap<String, String> header,
            String body) {
        // A null status leaves SUCCESS in place. So new ReceiveMessage(null, "t", h,
        // "b").getStatus() returns SUCCESS, unless the public field is later assigned null.
        if (status != null) {
            this.status = status;
        }
        this.type = type;
        this.header = header;
        this.body = body;
    }

    public ReceiveMessageStatus getStatus() {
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
        return "ReceiveMessage{" +
                "status=" + status +
                "," + "type=" + type +
                "," + "header=" + header +
                "," + "body=" + body +
                "}";
    }
}
