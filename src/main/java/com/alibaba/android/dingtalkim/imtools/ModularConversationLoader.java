package com.alibaba.android.dingtalkim.imtools;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the session list's conversations from the engine: the first load reads the local store
 * (fast, shown at the start), later loads ask the engine for its current list.
 */
public class ModularConversationLoader {

    public static final int PAGE_SIZE = 100;

    /** refresh: false for the first load (local store), true for later ones. */
    public static void loadConversations(Callback<List<Conversation>> callback, boolean refresh) {
        ConversationService service = IMEngine.getIMService(ConversationService.class);
        if (service == null) {
            if (callback != null) {
                callback.onException("-1", "conversation service not ready");
            }
            return;
        }
        if (refresh) {
            service.listConversations(callback, PAGE_SIZE, Conversation.TYPE_SINGLE | Conversation.TYPE_GROUP);
        } else {
            service.getLocalConversations(PAGE_SIZE, callback);
        }
    }

    /** The conversations last changed before bound (ms), newest first as the engine lists them. */
    public static void loadConversationsByTime(final long bound, final Callback<List<Conversation>> callback,
                                               boolean refresh) {
        loadConversations(new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (callback != null) {
                    callback.onSuccess(before(conversations, bound));
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onException(code, reason);
                }
            }

            @Override
            public void onProgress(List<Conversation> conversations, int progress) {
                if (callback != null) {
                    callback.onProgress(before(conversations, bound), progress);
                }
            }
        }, refresh);
    }

    private static List<Conversation> before(List<Conversation> conversations, long bound) {
        List<Conversation> result = new ArrayList<>();
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                if (conversation != null && conversation.getLastModify() < bound) {
                    result.add(conversation);
                }
            }
        }
        return result;
    }
}
