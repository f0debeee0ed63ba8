package com.alibaba.android.dingtalkim.imtools;

/**
 * Knows which conversation the open chat window shows: the chat input binds it, and the tips and
 * IMInterface ask it whether a message belongs to the chat on screen.
 */
public class ChatWindowManager {

    private static final ChatWindowManager INSTANCE = new ChatWindowManager();

    private volatile String currentConversationId;

    public static ChatWindowManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentConversationId() {
        return currentConversationId;
    }

    public void setCurrentConversationId(String conversationId) {
        currentConversationId = conversationId;
    }
}
