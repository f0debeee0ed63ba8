package com.alibaba.android.dingtalkim.base.conversationfilter;

/** The kinds of conversations that a conversation-list filter can fold away or keep apart. */
public enum ConversationFilterType {
    BurnChat, CampusHr, CampusStudent, CommonSecondaryConversation, Shopping, VideoConfGroup
}
