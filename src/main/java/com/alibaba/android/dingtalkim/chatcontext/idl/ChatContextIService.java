package com.alibaba.android.dingtalkim.chatcontext.idl;

import com.selrovel.idl.client.RequestHandler;

import java.util.List;
import java.util.Map;

/**
 * The server's chat-context calls. The reads answer a map from context type name to its model;
 * the writes carry no payload.
 */
public interface ChatContextIService {

    void getChatContextByTypes(String cid, List<ChatContextRequestModel> models,
                               RequestHandler<Map<String, ChatContextResponseModel>> handler);

    void getGlobalChatContextByTypes(String cid, List<ChatContextRequestModel> models,
                                     RequestHandler<Map<String, ChatContextResponseModel>> handler);

    void modifyConvChatContext(String cid, String mapJson, RequestHandler<Void> handler);

    void updateChatContextByType(String cid, ChatContextRequestModel model, RequestHandler<Void> handler);

    void putMsgTop(String cid, long msgId, RequestHandler<Void> handler);

    void unTopMsg(String cid, long msgId, RequestHandler<Void> handler);
}
