/*
 * Carries the conversation whose files are shown, fixed at construction, plus optional string
 * extras.
 */
package com.alibaba.dingtalk.cspacebase.model;

import com.alibaba.wukong.im.Conversation;

import java.util.Map;

public class NavForChatFilesParam {
    private final Conversation conversation;

    private Map<String, String> extras;

    public NavForChatFilesParam(Conversation conversation) {
        this.conversation = conversation;
    }

    /**
     * Keeps the given map itself, not a copy; extras stay null until this is called.
     */
    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
