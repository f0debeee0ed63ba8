package com.alibaba.android.dingtalkim.rpc;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequestHandler;
import com.alibaba.android.dingtalkbase.utils.ApiListenerMainUtil;
import com.alibaba.android.dingtalkim.rpc.idl.ConversationChatIService;
import com.selrovel.idl.client.ServiceFactory;

/** Conversation requests of the chat screens to the server: a group's chat id in an org. */
public class ConversationRpc {

    /** The chat id of the group cid in the org orgId; an empty cid fails with PARAMETER_ERR. */
    public void fetchChatId(long orgId, String cid, ApiEventListener<String> listener) {
        if (TextUtils.isEmpty(cid)) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR");
            return;
        }
        ServiceFactory.get(ConversationChatIService.class).getChatIdByCid(orgId, cid, new RPCRequestHandler<String>(listener) {
        });
    }
}
