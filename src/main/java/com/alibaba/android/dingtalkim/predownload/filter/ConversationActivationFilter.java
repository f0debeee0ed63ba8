/*
 * Filters a message out of pre-download when it is null, has no conversation, or
 * Config.isSameSource returns true for its conversation id; only filtered messages that reach that
 * check are logged.
 */
package com.alibaba.android.dingtalkim.predownload.filter;

import com.alibaba.android.dingtalkim.predownload.LogUtil;
import com.alibaba.android.dingtalkim.predownload.cfg.Config;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public class ConversationActivationFilter implements IMessageFilter {

    @Override
    public boolean accept(Message message) {
        if (null == message) {
            return true;
        }
        Conversation conversation = message.conversation();
        boolean result = (null == conversation) || Config.isSameSource(conversation.conversationId());
        if (result) {
            LogUtil.logMessage("[ConversationActivationFilter] filter");
        }
        return result;
    }
}
