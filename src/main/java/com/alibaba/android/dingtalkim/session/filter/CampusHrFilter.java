package com.alibaba.android.dingtalkim.session.filter;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.conversation.entrance.EntranceTools;

/**
 * Marks the campus-recruitment conversations on the HR side (tag 19, or a resume chat of the HR role).
 */
public class CampusHrFilter extends BaseConversationFilter {
    @Override
    protected boolean isFilter(Conversation conversation) {
        return EntranceTools.isTag19OrResumeHr(conversation);
    }
}
