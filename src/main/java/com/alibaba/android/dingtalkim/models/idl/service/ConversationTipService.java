package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.ConversationTipViewRequest;
import com.selrovel.idl.client.RequestHandler;

/** The server's conversation tips. */
public interface ConversationTipService {

    void view(ConversationTipViewRequest request, RequestHandler<Void> handler);
}
