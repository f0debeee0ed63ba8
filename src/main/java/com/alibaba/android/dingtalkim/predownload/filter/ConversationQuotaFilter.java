package com.alibaba.android.dingtalkim.predownload.filter;

import com.alibaba.android.dingtalkim.predownload.LogUtil;
import com.alibaba.android.dingtalkim.predownload.cfg.Config;
import com.alibaba.android.dingtalkim.predownload.db.TaskSaveManager;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 *
 * 自动下载配额过滤器
 *
 */
public class ConversationQuotaFilter implements IMessageFilter {
    private final TaskSaveManager taskSaveManager;

    public ConversationQuotaFilter(TaskSaveManager taskSaveManager) {
        this.taskSaveManager = taskSaveManager;
    }

    @Override
    public boolean accept(Message message) {
        if (null == message) {
            return true;
        }
        Conversation conversation = message.conversation();
        // A missing conversation is filtered. Otherwise it is filtered once its task count
        // reaches the quota: with a quota of 10, a count of 9 passes and 10 is filtered.
        boolean result = (null == conversation) || (taskSaveManager.getTaskCount(conversation.conversationId()) >= Config.getConversationQuota());
        if (result) {
            LogUtil.logMessage("[ConversationQuotaFilter] filter");
        }
        return result;
    }
}
