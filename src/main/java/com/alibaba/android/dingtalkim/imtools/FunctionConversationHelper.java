package com.alibaba.android.dingtalkim.imtools;

import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.category.CategoryTools;

/**
 * Tells the conversations of function (domain) accounts apart by their id, as the engine's
 * categories sort them.
 */
public class FunctionConversationHelper {

    private static final FunctionConversationHelper INSTANCE = new FunctionConversationHelper();

    public static FunctionConversationHelper getInstance() {
        return INSTANCE;
    }

    /** Whether the conversation, when loaded, is a function account's; an unknown id is not. */
    public boolean isFunctionConversation(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return false;
        }
        Conversation conversation = IMEngine.getIMService(ConversationService.class).getConversationFromMemory(cid);
        return conversation != null && CategoryTools.isFunctionConversation(conversation);
    }
}
