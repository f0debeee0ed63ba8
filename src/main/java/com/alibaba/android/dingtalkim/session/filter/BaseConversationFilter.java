package com.alibaba.android.dingtalkim.session.filter;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.im.Conversation;

import java.util.Iterator;
import java.util.List;

/**
 * A conversation-list filter that removes, in place, every conversation that isFilter marks.
 */
public abstract class BaseConversationFilter implements IMInterface.ConversationFilter {

    protected abstract boolean isFilter(Conversation conversation);

    @Override
    public void filter(List<Conversation> conversations) {
        if (conversations == null) {
            return;
        }
        Iterator<Conversation> iterator = conversations.iterator();
        while (iterator.hasNext()) {
            Conversation conversation = iterator.next();
            if (conversation != null && isFilter(conversation)) {
                iterator.remove();
            }
        }
    }

    @Override
    public void filterDisplay(List<DingtalkConversation> conversations) {
        if (conversations == null) {
            return;
        }
        Iterator<DingtalkConversation> iterator = conversations.iterator();
        while (iterator.hasNext()) {
            DingtalkConversation conversation = iterator.next();
            if (conversation != null && conversation.mConversation != null && isFilter(conversation.mConversation)) {
                iterator.remove();
            }
        }
    }
}
