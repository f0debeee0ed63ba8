package com.alibaba.android.dingtalkim.rpc.idl;

import com.alibaba.android.dingtalkim.rpc.idl.model.EmendSubConversationModel;
import com.selrovel.idl.client.RequestHandler;

/** Moves conversations into the folder of sub conversations on the server. */
public interface ConversationFolderIService {

    void emendSubConversation(EmendSubConversationModel model, RequestHandler<Void> handler);
}
