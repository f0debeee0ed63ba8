package com.alibaba.android.dingtalkim.session.filter;

import com.alibaba.android.dingtalkim.session.ShoppingConversationUtil;
import com.alibaba.wukong.im.Conversation;

/**
 * Marks the conversations of the shopping entrance for filtering.
 */
public class ShoppingFilter extends BaseConversationFilter {
    @Override
    protected boolean isFilter(Conversation conversation) {
        return ShoppingConversationUtil.isShoppingConversation(conversation);
    }
}
