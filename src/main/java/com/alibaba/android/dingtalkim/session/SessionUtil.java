package com.alibaba.android.dingtalkim.session;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.wukong.im.Conversation;

/**
 * Conversation kinds as the session list and its trackers name them.
 */
public class SessionUtil {

    /** The notify type of a conversation whose notifications are off. */
    public static final int NOTIFY_TYPE_MUTE = 6;
    public static final int NOTIFY_TYPE_NORMAL = 0;

    public static boolean isSingleChat(Conversation conversation) {
        return ConversationUtils.isSingleChatConversation(conversation);
    }

    public static boolean isGroupChat(Conversation conversation) {
        return ConversationUtils.isGroupConversation(conversation);
    }

    /** The conversation's function tag (16: retail; 4 and 5: one-to-one kinds with an oto tag). */
    public static long getFunctionType(Conversation conversation) {
        return conversation == null ? 0L : conversation.tag();
    }

    /**
     * NOTIFY_TYPE_MUTE when the conversation's notifications are off; with atMeNotifies an unread
     * message that mentions the user still notifies.
     */
    public static int getNotifyType(Conversation conversation, boolean atMeNotifies) {
        if (conversation.isNotificationEnabled() || (atMeNotifies && conversation.hasUnreadAtMeMessage())) {
            return NOTIFY_TYPE_NORMAL;
        }
        return NOTIFY_TYPE_MUTE;
    }
}
