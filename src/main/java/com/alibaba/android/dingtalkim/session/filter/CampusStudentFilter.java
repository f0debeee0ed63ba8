package com.alibaba.android.dingtalkim.session.filter;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.conversation.entrance.EntranceTools;

/**
 * Marks the campus-recruitment conversations on the student side (tag 20, or a resume chat of the student role).
 */
public class CampusStudentFilter extends BaseConversationFilter {
    @Override
    protected boolean isFilter(Conversation conversation) {
        return EntranceTools.isTag20OrResumeSt(conversation);
    }
}
