/*
 * Converts a downstream LwpOutboundMessage into the SDK's ReceiveMessage, normalizing body, header
 * and status. The result is wrapped for retrieval through getReceiveMessage.
 */
package com.alibaba.android.tangle.sdk.platform.network.idl.object;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.tangle.sdk.platform.network.ReceiveMessage;
import com.alibaba.android.tangle.sdk.platform.network.ReceiveMessageStatus;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.LwpOutboundMessage;

import java.util.HashMap;

/**
 * 下行通道消息对象
 */
public class LwpOutboundMessageObject {

    private ReceiveMessage receiveMessage;

    public LwpOutboundMessageObject(ReceiveMessage receiveMessage) {
        this.receiveMessage = receiveMessage;
    }

    /**
     * Returns null for a null message. Otherwise the wrapped message always has a non-null body
     * and header.
     */
    public static LwpOutboundMessageObject fromMessage(LwpOutboundMessage message) {
        if (message == null) {
            return null;
        }

        ReceiveMessage receiveMessage = new ReceiveMessage();
        receiveMessage.body = TextUtils.isEmpty(message.body) ? "" : message.body;
        // Headers are copied into a new map, so later changes to the source message's header map
        // do not reach the result.
        receiveMessage.header = new HashMap<>();
        if (message.header != null) {
            receiveMessage.header.putAll(message.header);
        }

        // When forValue yields null for the converted status code, SUCCESS is used instead.
        ReceiveMessageStatus status = ReceiveMessageStatus.forValue(ConvertVoUtil.toInt(message.status));
        receiveMessage.status = status == null ? ReceiveMessageStatus.SUCCESS : status;
        receiveMessage.type = message.type;
        return new LwpOutboundMessageObject(receiveMessage);
    }

    public ReceiveMessage getReceiveMessage() {
        return receiveMessage;
    }

    @Override
    public String toString() {
        return "LwpOutboundMessageObject{" +
            "mReceiveMessage=" + receiveMessage +
            '}';
    }
}
