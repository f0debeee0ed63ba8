/*
 * Resolves the entrance-tip Message for a conversation through up to three sources, in order. It
 * first checks every cached row synchronously, then runs an asynchronous repository query filtered
 * by cid, language and type. If neither is valid, it fetches remotely through
 * ChatContextUtil.fetchChatContext. Any stage with valid data ends in respondWithEntranceTips,
 * which builds the tip message. Failures at any later stage are forwarded to the caller's callback
 * unchanged. fetchEntranceTips is a separate path that goes straight to the RPC API and stores
 * what it receives.
 */
package com.alibaba.android.dingtalkim.chatcontext.handler;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.chatcontext.ChatContextConstants;
import com.alibaba.android.dingtalkim.chatcontext.idl.ChatContextRequestModel;
import com.alibaba.android.dingtalkim.chatcontext.object.ChatContextObject;
import com.alibaba.android.dingtalkim.chatcontext.util.ChatContextUtil;
import com.alibaba.android.dingtalkim.datasource.Callback;
import com.alibaba.android.dingtalkim.datasource.IRepository;
import com.alibaba.android.dingtalkim.datasource.local.DataCondition;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatContextEntranceTipHandler implements ChatContextHandler<Message> {

    /**
     * Declared here as well, so it hides the interface's TAG inside this class.
     */
    public static final String TAG = "ChatContextEntranceTipHandler";

    @Override
    public void handle(final Activity activity, final Conversation conversation, final IRepository<ChatContextObject> repository,
                       final Callback<Message> callback) {
        // Both null guards report "400" and return before any repository access, so a missing
        // conversation or repository never reaches the lookups.
        if (conversation == null) {
            CallbackUtils.onException(callback, ChatContextConstants.ERROR_CODE, "handle conversation is null.");
            return;
        }

        if (repository == null) {
            CallbackUtils.onException(callback, ChatContextConstants.ERROR_CODE, "handle repository is null.");
            return;
        }

        // 1.数据源-本地查询
        Collection<ChatContextObject> chatContexts = repository.findAll();
        // Checks every cached row, not only this conversation's. Selecting the match is left to
        // the validity check, which receives the conversation and the ENTRANCE_TIP type.
        boolean valid = ChatContextUtil.isChatContextValid(conversation, chatContexts, ChatContextType.ENTRANCE_TIP);
        if (valid) {
            // 2.1本地查询有效，直接回调
            respondWithEntranceTips(chatContexts, conversation, callback);
            return;
        }

        // 2.2 异步查询
        Map<String, Object> where = new HashMap<>(4);
        where.put("cid", conversation.conversationId());
        where.put("language", AndTools.getLanguage());
        where.put("type", ChatContextType.ENTRANCE_TIP.name());

        // The query matches rows where cid, current language and type all agree
        // (DataCondition.AND). Its result arrives on the callback rather than on this call.
        repository.findByConditionAsync(where, DataCondition.AND, new Callback<Collection<ChatContextObject>>() {
            @Override
            public void onSuccess(Collection<ChatContextObject> connects) {
                onLoaded(connects);
            }

            @Override
            public void onException(String code, String message) {
                CallbackUtils.onException(callback, code, message);
            }

            // Re-checks validity on the filtered rows. Only if they are still invalid is the
            // remote fetch made, and it is given the activity and repository.
            public void onLoaded(Collection<ChatContextObject> chatContexts) {
                // 本地没有或者过期，拉取远程
                boolean valid = ChatContextUtil.isChatContextValid(conversation, chatContexts, ChatContextType.ENTRANCE_TIP);
                if (!valid) {
                    ChatContextUtil.fetchChatContext(activity, ChatContextType.ENTRANCE_TIP, conversation, repository, new Callback<Collection<ChatContextObject>>() {
                        @Override
                        public void onSuccess(Collection<ChatContextObject> chatContexts) {
                            onFetched(chatContexts);
                        }

                        @Override
                        public void onException(String code, String message) {
                            // Remote fetch failures keep the fetcher's own code and message.
                            CallbackUtils.onException(callback, code, message);
                        }

                        public void onFetched(Collection<ChatContextObject> chatContexts) {
                            // 回调
                            respondWithEntranceTips(chatContexts, conversation, callback);
                        }
                    });
                } else {
                    // 本地数据有效回调
                    respondWithEntranceTips(chatContexts, conversation, callback);
                }
            }
        });
    }

    /**
     * Every successful path ends here. The ENTRANCE_TIP entry for this conversation is picked from
     * the collection, and whatever message buildTipMessage returns is reported through onSuccess.
     */
    private void respondWithEntranceTips(Collection<ChatContextObject> chatContexts, Conversation conversation,
                                         Callback<Message> callback) {
        Message msg = ChatContextUtil.buildTipMessage(conversation,
                ChatContextUtil.findChatContext(ChatContextType.ENTRANCE_TIP, conversation, chatContexts));
        CallbackUtils.onSuccess(callback, msg);
    }

    /**
     * Bypasses both local lookups and asks the server for the ENTRANCE_TIP type only. conversation
     * is dereferenced without a null check, so it must be non-null.
     */
    public void fetchEntranceTips(final Conversation conversation, final IRepository<ChatContextObject> repository, final Callback<Message> callback) {
        // 从服务器请求
        List<ChatContextRequestModel> requestModels = new ArrayList<ChatContextRequestModel>();

        final ChatContextRequestModel requestModel = new ChatContextRequestModel();
        requestModel.type = ChatContextType.ENTRANCE_TIP.name();
        requestModels.add(requestModel);

        RpcCenter.getInstance().getChatContextApi().getChatContextByTypes2(
                conversation.conversationId(),
                requestModels,
                new ApiEventListener<Collection<ChatContextObject>>() {
                    @Override
                    public void onDataReceived(Collection<ChatContextObject> chatContextObjects) {
                        onTipsReceived(chatContextObjects);
                    }

                    public void onTipsReceived(Collection<ChatContextObject> chatContextObjects) {
                        // Stores the received objects before answering, so later local lookups can
                        // find them. A null callback is passed, so the insert's outcome is not
                        // reported.
                        repository.insertAll(chatContextObjects, null);
                        respondWithEntranceTips(chatContextObjects, conversation, callback);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        // The code is prefixed to show its source, so a code of "500" reaches the
                        // caller as "getChatContextByTypes(), 500".
                        CallbackUtils.onException(callback, "getChatContextByTypes(), " + code, reason);
                    }

                    @Override
                    public void onProgress(Object o, int i) {

                    }
                }
        );
    }

}
