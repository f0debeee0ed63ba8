package com.alibaba.android.dingtalkim.chat.guide;

import com.alibaba.wukong.im.Conversation;

/** The chat page as the beginner guides and the title's click handling see it. */
public interface ChatGuideContract {

    interface View {
        /** The conversation the page shows, or null before it is loaded. */
        Conversation getConversation();
    }
}
