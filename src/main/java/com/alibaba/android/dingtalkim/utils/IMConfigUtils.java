package com.alibaba.android.dingtalkim.utils;

import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfigItemModel;

import java.util.Map;

/**
 * Reads the plus panel config: an entry is on unless the config holds it switched off.
 */
public class IMConfigUtils {

    public static boolean isEntryEnabled(ConversationPlusConfig.EntryType entryType) {
        ConversationPlusConfig config = ConversationPlusConfig.getInstance();
        Map<String, ConversationPlusConfigItemModel> items = config == null ? null : config.getConversationPlusConfigItemModelMap();
        ConversationPlusConfigItemModel item = items == null || entryType == null ? null : items.get(entryType.getJsonKey());
        return item == null || item.enabled;
    }

    /** The secret (burn) chat is the plus panel's "private_chat" entry. */
    public static boolean isSecretChatEnabled() {
        return isEntryEnabled(ConversationPlusConfig.EntryType.BurnChat);
    }
}
