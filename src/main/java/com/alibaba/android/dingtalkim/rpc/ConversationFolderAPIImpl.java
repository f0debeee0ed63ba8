/*
 * Sends a list of conversation ids to ConversationFolderIService.emendSubConversation inside an
 * EmendSubConversationModel, after checking the listener and the list.
 */
package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequestHandler;
import com.alibaba.android.dingtalkbase.utils.ApiListenerMainUtil;
import com.alibaba.android.dingtalkim.rpc.idl.ConversationFolderIService;
import com.alibaba.android.dingtalkim.rpc.idl.model.EmendSubConversationModel;
import com.alibaba.wukong.im.utils.ListUtils;
import com.selrovel.idl.client.ServiceFactory;

import java.util.List;

public class ConversationFolderAPIImpl implements ConversationFolderAPI {

    @Override
    public void emendSubConversation(List<String> cidList, ApiEventListener<Void> listener) {

        // Without a listener, no request is made.
        if (listener == null) {
            return;
        }

        // A list that ListUtils.isEmpty rejects is reported as 101002 / PARAMETER_ERR through
        // ApiListenerMainUtil, before any service lookup.
        if (ListUtils.isEmpty(cidList) ) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR");
            return;
        }

        ConversationFolderIService service = ServiceFactory.get(ConversationFolderIService.class);

        if (service == null) {
            return;
        }

        RPCRequestHandler<Void> handler = new RPCRequestHandler<Void>(listener) {
        };

        EmendSubConversationModel emendSubConversationModel = new EmendSubConversationModel();

        // The model field refers to the caller's own list object.
        emendSubConversationModel.cidList = cidList;

        service.emendSubConversation(emendSubConversationModel,handler);
    }
}
