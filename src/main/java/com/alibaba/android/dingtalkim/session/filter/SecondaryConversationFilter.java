package com.alibaba.android.dingtalkim.session.filter;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.conversation.entrance.EntranceTools;

/**
 * Marks the conversations that belong under another user's entrance, shown in that entrance's secondary list.
 */
public class SecondaryConversationFilter extends BaseConversationFilter {
    @Override
    protected boolean isFilter(Conversation conversation) {
        return EntranceTools.isOtherUser(conversation.getEntranceId());
    }
}
