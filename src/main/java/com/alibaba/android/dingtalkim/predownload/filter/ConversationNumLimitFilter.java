/*
 * Caps how many distinct conversations may hold pre-download tasks, using the counts kept by the
 * injected TaskSaveManager. A conversation that already has stored tasks always passes, so later
 * messages in it keep being accepted. A conversation with no tasks yet is filtered once the stored
 * conversation count reaches Config.getRecentConversationLimit().
 */
package com.alibaba.android.dingtalkim.predownload.filter;

import com.alibaba.android.dingtalkim.predownload.LogUtil;
import com.alibaba.android.dingtalkim.predownload.cfg.Config;
import com.alibaba.android.dingtalkim.predownload.db.TaskSaveManager;
import com.alibaba.doraemon.utils.Preconditions;
import com.alibaba.doraemon.utils.StringUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public class ConversationNumLimitFilter implements IMessageFilter {

    private final TaskSaveManager taskSaveManager;

    public ConversationNumLimitFilter(TaskSaveManager taskSaveManager) {
        this.taskSaveManager = Preconditions.checkNotNull(taskSaveManager);
    }

    @Override
    public boolean accept(Message message) {
        if (null == message) {
            LogUtil.log("[convNum] message = null");
            return true;
        }

        Conversation conversation = message.conversation();
        if (null == conversation) {
            LogUtil.log("[convNum] conv = null");
            return true;
        }

        String conversationId = conversation.conversationId();
        long grpCount = this.taskSaveManager.getTaskCount(conversationId);
        // A non-zero task count means this conversation is already counted toward the limit, so
        // accepting it adds no new conversation.
        if (grpCount != 0) {
            return false;
        }

        long allCount = this.taskSaveManager.getConversationCount();
        // With a limit of 5, four stored conversations let a new one in, while five or more filter
        // it.
        boolean result = allCount >= Config.getRecentConversationLimit();
        if (result) {
            LogUtil.log(StringUtils.getAppendString("[convNum] grpCnt > ", String.valueOf(Config.getRecentConversationLimit()),
                    ", while grpCnt = ", String.valueOf(this.taskSaveManager.getConversationCount())));
        }
        return result;
    }
}
