/*
 * Resolves the TOP_INTERACTION data of a conversation and returns its topInteractionObject. It
 * follows the same three-stage order as the entrance-tip handler: a synchronous repository query,
 * then the same query run asynchronously, then a remote fetch through ChatContextUtil. Unlike that
 * handler, its first stage is already filtered by cid, current language and type, rather than
 * reading all rows. Failures from the later stages go to the callback unchanged, while null inputs
 * fail with "400".
 */
package com.alibaba.android.dingtalkim.chatcontext.handler;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.chatcontext.ChatContextConstants;
import com.alibaba.android.dingtalkim.chatcontext.object.ChatContextObject;
import com.alibaba.android.dingtalkim.chatcontext.object.TopInteractionObject;
import com.alibaba.android.dingtalkim.chatcontext.util.ChatContextUtil;
import com.alibaba.android.dingtalkim.datasource.Callback;
import com.alibaba.android.dingtalkim.datasource.IRepository;
import com.alibaba.android.dingtalkim.datasource.local.DataCondition;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ChatContextTopMenuHandler implements ChatContextHandler<TopInteractionObject> {

    @Override
    public void handle(final Activity activity, final Conversation conversation, final IRepository<ChatContextObject> repository, final Callback<TopInteractionObject> callback) {
        // Both null guards fail fast with "400" so that the where map and queries never see a null
        // conversation or repository.
        if (conversation == null) {
            CallbackUtils.onException(callback, ChatContextConstants.ERROR_CODE, "handle conversation is null.");
            return;
        }

        if (repository == null) {
            CallbackUtils.onException(callback, ChatContextConstants.ERROR_CODE, "handle repository is null.");
            return;
        }

        // 1.数据源-本地查询
        Map<String, Object> where = new HashMap<>(4);
        where.put("cid", conversation.conversationId());
        where.put("language", AndTools.getLanguage());
        where.put("type", ChatContextType.TOP_INTERACTION.name());
        // Synchronous lookup restricted by all three keys. A valid match answers immediately
        // without any asynchronous work.
        Collection<ChatContextObject> chatContexts = repository.findByCondition(where, DataCondition.AND);
        boolean valid = ChatContextUtil.isChatContextValid(conversation, chatContexts, ChatContextType.TOP_INTERACTION);
        if (valid) {
            // 2.1本地查询有效，直接回调
            respondWithTopMenu(chatContexts, conversation, callback);
            return;
        }

        // 3 异步查询
        repository.findByConditionAsync(where, DataCondition.AND, new Callback<Collection<ChatContextObject>>() {
            @Override
            public void onSuccess(Collection<ChatContextObject> connects) {
                onLoaded(connects);
            }

            @Override
            public void onException(String code, String message) {
                CallbackUtils.onException(callback, code, message);
            }

            // Runs on the asynchronous query result, which uses the same where map. Remote fetch
            // happens only if validity fails again.
            public void onLoaded(Collection<ChatContextObject> chatContexts) {
                // 本地没有或者过期，拉取远程
                boolean valid = ChatContextUtil.isChatContextValid(conversation, chatContexts, ChatContextType.TOP_INTERACTION);
                if (!valid) {
                    // The fetcher receives the repository, and its results go straight to
                    // respondWithTopMenu.
                    ChatContextUtil.fetchChatContext(activity, ChatContextType.TOP_INTERACTION, conversation, repository, new Callback<Collection<ChatContextObject>>() {
                        @Override
                        public void onSuccess(Collection<ChatContextObject> chatContexts) {
                            onFetched(chatContexts);
                        }

                        @Override
                        public void onException(String code, String message) {
                            CallbackUtils.onException(callback, code, message);
                        }

                        public void onFetched(Collection<ChatContextObject> chatContexts) {
                            // 回调
                            respondWithTopMenu(chatContexts, conversation, callback);
                        }
                    });
                } else {
                    // 本地数据有效回调
                    respondWithTopMenu(chatContexts, conversation, callback);
                }
            }
        });
    }

    /**
     * Picks the TOP_INTERACTION entry for this conversation. When none is found the callback still
     * gets onSuccess, but with null, so callers must handle a null TopInteractionObject.
     */
    private void respondWithTopMenu(Collection<ChatContextObject> chatContexts, Conversation conversation, Callback<TopInteractionObject> callback) {
        ChatContextObject obj = ChatContextUtil.findChatContext(ChatContextType.TOP_INTERACTION, conversation, chatContexts);
        CallbackUtils.onSuccess(callback, (obj != null) ? obj.topInteractionObject : null);
    }
}
