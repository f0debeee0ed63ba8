/*
 * Receive-time conversation filter that returns true only for a non-null conversation with a
 * non-empty id whose value from ConversationUtils.parseConversationId equals the fixed group id
 * constant.
 */
package com.alibaba.android.dingtalkim.session.filter;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.OnConversationReceiveFilter;

public class XuexiChatFilter implements OnConversationReceiveFilter {

    private static final long xuexiGroupId = 484737002;

    @Override
    public boolean filter(Conversation conversation) {
        return conversation != null && !TextUtils.isEmpty(conversation.conversationId()) && ConversationUtils.parseConversationId(conversation.conversationId()) == xuexiGroupId;
    }
}
