package com.alibaba.android.dingtalkim.session.filter;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/**
 * Runs several conversation filters one after the other on the same list, so a conversation
 * that any of them removes is gone.
 */
public class ConversationFilterContainer implements IMInterface.ConversationFilter {

    private final List<IMInterface.ConversationFilter> filters;

    public ConversationFilterContainer(List<IMInterface.ConversationFilter> filters) {
        this.filters = filters;
    }

    @Override
    public void filter(List<Conversation> conversations) {
        for (IMInterface.ConversationFilter filter : filters) {
            filter.filter(conversations);
        }
    }

    @Override
    public void filterDisplay(List<DingtalkConversation> conversations) {
        for (IMInterface.ConversationFilter filter : filters) {
            filter.filterDisplay(conversations);
        }
    }
}
