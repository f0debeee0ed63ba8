/*
 * Conversation filter that matches video conference groups, testing with
 * ConversationUtils.isVideoConfGroup and leaving match handling to BaseConversationFilter.
 */
package com.alibaba.android.dingtalkim.session.filter;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.wukong.im.Conversation;

public class VideoConfGroupFilter extends BaseConversationFilter {
    @Override
    protected boolean isFilter(Conversation conversation) {
        return ConversationUtils.isVideoConfGroup(conversation);
    }
}
