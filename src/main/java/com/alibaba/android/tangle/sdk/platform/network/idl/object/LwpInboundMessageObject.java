/*
 * Turns a SendMessageRequest into the list of LwpInboundMessage items sent upstream, copying type,
 * header and body for each message.
 */
package com.alibaba.android.tangle.sdk.platform.network.idl.object;

import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.tangle.sdk.platform.network.SendMessageRequest;
import com.alibaba.android.tangle.sdk.platform.network.SendMessageX;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.LwpInboundMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 上行通道消息对象
 */
public class LwpInboundMessageObject {

    private SendMessageRequest request;

    public LwpInboundMessageObject(SendMessageRequest request) {
        this.request = request;
    }

    /**
     * Returns an empty list, never null, when the request is null or holds no messages. Null
     * entries are skipped, so a request of three messages with one null yields two.
     */
    public List<LwpInboundMessage> toMessages() {
        List<LwpInboundMessage> messages = new ArrayList<>();
        if (request != null && !CollectionUtils.isEmpty(request.messages)) {
            for (SendMessageX item : request.getMessages()) {
                if (item == null) {
                    continue;
                }
                LwpInboundMessage message = new LwpInboundMessage();
                message.type = item.type;
                message.header = item.header;
                message.body = item.body;
                messages.add(message);
            }
        }
        return messages;
    }

    @Override
    public String toString() {
        // Relies on the wrapped request's own toString, and prints null when no request was given.
        return "LwpInboundMessageObject{" +
            "message=" + request +
            '}';
    }
}
