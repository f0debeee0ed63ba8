/*
 * Read-only view of a conversation: its id, kind code, title and avatar URL.
 */
package com.alibaba.dingtalk.im.openservice.model;

/**
 * Conversation.
 */
public interface Conversation {
    /**
     * Kind codes to compare against the value of getKind.
     */
    int KIND_SINGLE = 0;
    int KIND_GROUP = 1;
    int KIND_OTHER = 2;

    String getId();

    int getKind();

    String getTitle();

    String getAvatarUrl();
}
