/*
 * Holds one share target as a conversation, a selected contact, or both. Equality and hashing use
 * both fields, compared with null-tolerant checks, so two receivers match only when their
 * conversations and their contacts are each equal or each null.
 */
package com.alibaba.taurus.im.share.bean;

import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.wukong.im.Conversation;

import java.util.Objects;

/**
 * 分享接收者对象
 */
public class IMShareReceiver {

    /**
     * 会话 - 和联系人二选一，如果没有会话将根据联系人创建会话
     */
    private Conversation conversation;
    /**
     * 联系人
     */
    private ContactSelectModel.ContactSelectObject contact;

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setContact(ContactSelectModel.ContactSelectObject contact) {
        this.contact = contact;
    }

    public ContactSelectModel.ContactSelectObject getContact() {
        return contact;
    }

    /**
     * Assigns contact exactly as setContact does, with the same argument and no return value.
     */
    public void ContactSelectObject(ContactSelectModel.ContactSelectObject contact) {
        this.contact = contact;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        IMShareReceiver that = (IMShareReceiver) o;
        if (!Objects.equals(conversation, that.conversation))
            return false;
        return Objects.equals(contact, that.contact);
    }

    @Override
    public int hashCode() {
        // Folds contact's hash, then conversation's, with the factor 31, using 0 for a null field,
        // so receivers equal under equals share a hash.
        int result = contact != null ? contact.hashCode() : 0;
        result = 31 * result + (conversation != null ? conversation.hashCode() : 0);
        return result;
    }
}
