package com.alibaba.android.dingtalkim.adapters;

import android.util.LruCache;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * Keeps the conversation list's costly per-item work from running on every bind: the encryption
 * flag of a conversation is worked out once and cached by conversation id, and the sender name of
 * a last message is fetched once per message.
 */
public final class SessionItemFrequencyFilter {
    private static final int MAX_ENTRIES = 512;
    private static final LruCache<String, Boolean> ENCRYPT_FLAGS = new LruCache<>(MAX_ENTRIES);
    private static final LruCache<String, Boolean> FETCHED_NAMES = new LruCache<>(MAX_ENTRIES);

    private SessionItemFrequencyFilter() {
    }

    /** The cached flag, or null when it has not been worked out for this conversation. */
    public static Boolean getEncryptFlag(Conversation conversation) {
        if (conversation == null || conversation.conversationId() == null) {
            return null;
        }
        return ENCRYPT_FLAGS.get(conversation.conversationId());
    }

    public static void putEncryptFlag(Conversation conversation, Boolean flag) {
        if (conversation != null && conversation.conversationId() != null && flag != null) {
            ENCRYPT_FLAGS.put(conversation.conversationId(), flag);
        }
    }

    /** True until onNameFetched has been called for the same message. */
    public static boolean needFetchName(Message message) {
        return message == null || FETCHED_NAMES.get(key(message)) == null;
    }

    public static void onNameFetched(Message message) {
        if (message != null) {
            FETCHED_NAMES.put(key(message), Boolean.TRUE);
        }
    }

    private static String key(Message message) {
        Conversation conversation = message.conversation();
        return (conversation == null ? "" : conversation.conversationId()) + ":" + message.messageId();
    }
}
