package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.OneboxModel;
import com.selrovel.idl.client.RequestHandler;

/** The server's onebox strip of a conversation. */
public interface IDLOneboxService {

    /** The newest onebox of the conversation, with at most size items. */
    void listNewest(Long conversationId, Integer size, RequestHandler<OneboxModel> handler);
}
