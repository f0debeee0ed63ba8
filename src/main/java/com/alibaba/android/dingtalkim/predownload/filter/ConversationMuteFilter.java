/*
 * Filters a message when it is null, has no conversation, or SessionUtil.getNotifyType for its
 * conversation (called with true) returns 6. A null message and a filtered conversation are logged
 * differently.
 */
package com.alibaba.android.dingtalkim.predownload.filter;

import com.alibaba.android.dingtalkim.predownload.LogUtil;
import com.alibaba.android.dingtalkim.session.SessionUtil;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 *
 * 会话免打扰过滤器
 *
 */
public class ConversationMuteFilter implements IFilter<Message> {

    @Override
    public boolean accept(Message message) {
        if (null == message) {
            LogUtil.log("[muteFilter] message = null");
            return true;
        }
        Conversation conversation = message.conversation();
        // Only notify type 6 is filtered; every other value lets the message through.
        boolean result = (null == conversation) || (SessionUtil.getNotifyType(conversation, true) == 6);
        if (result) {
            LogUtil.logMessage("[muteFilter] conversation filter");
        }
        return result;
    }
}
