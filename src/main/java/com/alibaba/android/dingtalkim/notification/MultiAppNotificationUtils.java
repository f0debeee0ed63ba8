/*
 * Checks whether a message's conversation id, parsed by ConversationUtils, equals one fixed
 * constant; a null message or conversation gives false.
 */
package com.alibaba.android.dingtalkim.notification;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.wukong.im.Message;

public class MultiAppNotificationUtils {
    private final static long MULTI_APP_CONVERSATION_ID = 484737002L;

    public static boolean isMultiAppConversation(Message message) {
        if (message != null
                && message.conversation() != null
                && MULTI_APP_CONVERSATION_ID == ConversationUtils.parseConversationId(message.conversation().conversationId())) {
            return true;
        }
        return false;
    }
}
