package com.alibaba.wukong.im;

import java.util.List;

/**
 * Hears changes to conversations. Each method does nothing here, so a listener overrides only
 * the changes it cares for.
 */
public abstract class ConversationChangeListener {

    public void onGroupOwnerChange(Conversation conversation) {
    }

    public void onMemberChange(Conversation conversation, MemberRoles members) {
    }

    /** Each conversation goes on to onGroupIdChange. */
    public void onGroupIdChanged(List<Conversation> conversations) {
        for (Conversation conversation : conversations) {
            onGroupIdChange(conversation);
        }
    }

    public void onGroupIdChange(Conversation conversation) {
    }

    public void onGroupSearchableChange(Conversation conversation) {
    }

    /** Conversations changed in ways that have no method of their own here. */
    public void onChanged(List<Conversation> conversations) {
    }

    public void onMemberRoleChange(Conversation conversation, int role, List<Long> openIds) {
    }

    public void onAuthorityChanged(List<Conversation> conversations) {
    }

    public void onUnreadCountChanged(List<Conversation> conversations) {
    }

    public void onTopChanged(List<Conversation> conversations) {
    }

    public void onStatusChanged(List<Conversation> conversations) {
    }

    public void onLatestMessageChanged(List<Conversation> conversations) {
    }

    public void onTitleChanged(List<Conversation> conversations) {
    }

    public void onExtensionChanged(List<Conversation> conversations) {
    }

    public void onDraftChanged(List<Conversation> conversations) {
    }

    public void onShowHistoryTypeChanged(List<Conversation> conversations) {
    }

    public void onTagChanged(List<Conversation> conversations) {
    }

    public void onMemberCountChanged(List<Conversation> conversations) {
    }

    public void onMemberLimitChanged(List<Conversation> conversations) {
    }

    public void onIconChanged(List<Conversation> conversations) {
    }

    public void onPrivateExtensionChanged(List<Conversation> conversations) {
    }

    public void onLocalExtrasChanged(List<Conversation> conversations) {
    }
}
