/*
 * Event for group member actions, typed by MemberEventType, that can also carry the conversation,
 * a list of member ids and a group title. EventBuilder.createMemberEvent sets only context, module
 * type and data, so these extra fields stay null until their setters are called.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import com.alibaba.wukong.im.Conversation;

import java.util.List;

public class MemberEvent extends ChatEvent<MemberEvent.MemberEventType> {
    Conversation conversation;
    List<Long> memberIds;
    String groupTitle;

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public List<Long> getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(List<Long> memberIds) {
        this.memberIds = memberIds;
    }

    public enum MemberEventType {
        INVITE_MEMBERS(1), DELETE_MEMBERS(2), OPEN_SPECIAL_CONCERN_LIST(3), ADD_MEMBERS(4);
        /**
         * Codes 1 to 4 in declaration order, returned by typeValue.
         */
        final int type;

        public final int typeValue() {
            return this.type;
        }

        MemberEventType(int type) {
            this.type = type;
        }
    }
}
