package com.alibaba.android.dingtalkim.plugin.impl.education.bean;

/**
 * A kind of member whose own unread count a conversation shows (an education group counts its
 * members by role). The type is the value that the conversation's "customMemberCount" extension
 * gives each counted member.
 */
public enum CustomUnreadTypeEnum {
    ;

    private final String type;

    CustomUnreadTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
