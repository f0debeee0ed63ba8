package com.alibaba.android.dingtalkim.rpc.idl;

import com.selrovel.idl.client.RequestHandler;

/** The server's chat ids: the id an org knows a group conversation by. */
public interface ConversationChatIService {

    void getChatIdByCid(Long orgId, String cid, RequestHandler<String> handler);
}
