package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.ConversationEventRequestModel;
import com.selrovel.idl.client.RequestHandler;

/** Hands conversation events to the server. */
public interface ConversationEventIService {

    void handleEvent(ConversationEventRequestModel request, RequestHandler<Void> handler);
}
