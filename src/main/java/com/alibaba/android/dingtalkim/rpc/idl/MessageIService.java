package com.alibaba.android.dingtalkim.rpc.idl;

import com.selrovel.idl.client.RequestHandler;

/** The server's message requests that the IM engine does not make itself. */
public interface MessageIService {

    /** Recalls a message on the server (cards, space links and the kinds only the server may recall). */
    void recallMessage(Long messageId, RequestHandler<Void> handler);

    /** Tells an inactive user about a message by SMS. */
    void sendMessageBySms(Long receiverUid, Long messageId, RequestHandler<Void> handler);
}
