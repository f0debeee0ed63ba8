/*
 * Declares listener-based operations on a conversation's chat context, each keyed by the
 * conversation id cid. The write operations report only completion as a Void result. The two query
 * operations return a collection of ChatContextObject.
 */
package com.alibaba.android.dingtalkim.chatcontext;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.chatcontext.idl.ChatContextRequestModel;
import com.alibaba.android.dingtalkim.chatcontext.object.ChatContextObject;

import java.util.Collection;
import java.util.List;

public interface ChatContextApi {

    void putMsgTop2(String cid, long msgId, ApiEventListener<Void> listener);

    void updateChatContext(String cid, ChatContextRequestModel model, ApiEventListener<Void> listener);

    void modifyConvChatContext2(String cid, String mapJson, ApiEventListener<Void> listener);

    /**
     * The collection is built by ChatContextApiImpl from a name-keyed map, and entries that fail
     * conversion are dropped, so it can be shorter than the map.
     */
    void getChatContextByTypes2(String cid, List<ChatContextRequestModel> requestModels, ApiEventListener<Collection<ChatContextObject>> listener);

    void unTopMsg2(String cid, long msgId, ApiEventListener<Void> listener);

    void getGlobalChatContextByTypes2(String cid,
                                      List<ChatContextRequestModel> requestModels,
                                      ApiEventListener<Collection<ChatContextObject>> listener);
}
