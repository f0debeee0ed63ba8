package com.alibaba.taurus.dingtalkadapter.im.conversation;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.im.Conversation;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders the unread tab as the session list is ordered: conversations kept on top come first,
 * the latest kept on top leading, then the others by their last change, newest first.
 */
public final class UnreadConversationListSortHelper {

    private static final Comparator<DingtalkConversation> ORDER = new Comparator<DingtalkConversation>() {
        @Override
        public int compare(DingtalkConversation left, DingtalkConversation right) {
            Conversation a = left.mConversation;
            Conversation b = right.mConversation;
            boolean aTop = a.getTop() > 0;
            boolean bTop = b.getTop() > 0;
            if (aTop != bTop) {
                return aTop ? -1 : 1;
            }
            if (aTop && a.getTop() != b.getTop()) {
                return Long.compare(b.getTop(), a.getTop());
            }
            return Long.compare(b.getLastModify(), a.getLastModify());
        }
    };

    private UnreadConversationListSortHelper() {
    }

    public static void sort(List<DingtalkConversation> data) {
        if (data != null && data.size() > 1) {
            Collections.sort(data, ORDER);
        }
    }
}
