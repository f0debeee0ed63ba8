/*
 * Conversation filter whose match test is ChatUtil.isBurnChat; BaseConversationFilter decides what
 * a match does.
 */
package com.alibaba.android.dingtalkim.session.filter;

import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.wukong.im.Conversation;

public class BurnChatFilter extends BaseConversationFilter {
    @Override
    protected boolean isFilter(Conversation conversation) {
        return ChatUtil.isBurnChat(conversation);
    }
}
