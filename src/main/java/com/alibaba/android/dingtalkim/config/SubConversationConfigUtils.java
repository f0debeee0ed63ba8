package com.alibaba.android.dingtalkim.config;

import android.content.Context;

import com.alibaba.android.dingtalkim.models.SubConversationConfig;
import com.alibaba.wukong.im.Conversation;

/**
 * What a sub-conversation's config (the parent's property JSON that ConversationPreLoader keeps in
 * the conversation's local extras) allows in the chat. A conversation without a valid config
 * allows every reply and shows no extra read status.
 */
public class SubConversationConfigUtils {

    /** The local-extras key that Conversation.setConfigurationProperty writes. */
    private static final String KEY_CONFIGURATION_PROPERTY = "configurationProperty";

    /** The feature code of the config's feature list that turns on the read status of at-messages. */
    private static final int FEATURE_READ_STATUS = 101;

    public static SubConversationConfig getConfig(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        SubConversationConfig config = SubConversationConfig.parse(conversation.localExtras(KEY_CONFIGURATION_PROPERTY));
        return config != null && config.isAllowed() ? config : null;
    }

    public static boolean isReplyEnabled(Context context, Conversation conversation) {
        SubConversationConfig config = getConfig(conversation);
        return config == null || config.isReplyEnabled();
    }

    public static boolean isReplyBarEnabled(Context context, Conversation conversation) {
        return isReplyEnabled(context, conversation);
    }

    public static boolean isEmotionReplyEnabled(Context context, Conversation conversation) {
        return isReplyEnabled(context, conversation);
    }

    /** A text reply also needs the input, which the config may turn off. */
    public static boolean isTextReplyEnabled(Context context, Conversation conversation) {
        SubConversationConfig config = getConfig(conversation);
        return config == null || (config.isReplyEnabled() && config.isInputEnabled());
    }

    public static boolean isQuickReplyEnabled(Context context, Conversation conversation) {
        return isTextReplyEnabled(context, conversation);
    }

    public static boolean isReadStatusEnabled(Context context, Conversation conversation) {
        SubConversationConfig config = getConfig(conversation);
        return config != null && config.hasFeature(FEATURE_READ_STATUS);
    }

    /** True when the config keeps the user's profile closed: the user is not among its allowed ids. */
    public static boolean interceptUserProfile(Context context, Conversation conversation, long uid) {
        SubConversationConfig config = getConfig(conversation);
        return config != null && config.isSubConversation() && !config.isIdAllowed(uid);
    }
}
