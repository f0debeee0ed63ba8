package com.alibaba.taurus.contactselect.components.chatcontacts;

import com.alibaba.wukong.im.Conversation;

import java.util.Comparator;

/**
 * Orders the chats of a picker as the session list shows them: pinned chats first, the most
 * recently pinned on top, then the others by their last change, newest first.
 */
public class ConversationComparator implements Comparator<Conversation> {
    @Override
    public int compare(Conversation lhs, Conversation rhs) {
        int byTop = Long.compare(rhs.getTop(), lhs.getTop());
        return byTop != 0 ? byTop : Long.compare(rhs.getLastModify(), lhs.getLastModify());
    }
}
