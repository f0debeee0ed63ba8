package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequestHandler;
import com.alibaba.android.dingtalkbase.utils.ApiListenerMainUtil;
import com.alibaba.android.dingtalkim.rpc.idl.MessageIService;
import com.selrovel.idl.client.ServiceFactory;

/** Message requests of the chat screens to the server: recall, and SMS to inactive users. */
public class MessageRpc {

    public void recallMessage(long messageId, ApiEventListener<Void> listener) {
        if (messageId <= 0) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR");
            return;
        }
        ServiceFactory.get(MessageIService.class).recallMessage(messageId, new RPCRequestHandler<Void>(listener) {
        });
    }

    public void sendMessageBySms(long receiverUid, long messageId, ApiEventListener<Void> listener) {
        if (receiverUid <= 0 || messageId <= 0) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR");
            return;
        }
        ServiceFactory.get(MessageIService.class).sendMessageBySms(receiverUid, messageId, new RPCRequestHandler<Void>(listener) {
        });
    }
}
