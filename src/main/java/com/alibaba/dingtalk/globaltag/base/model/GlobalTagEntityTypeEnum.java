package com.alibaba.dingtalk.globaltag.base.model;

/**
 * The kinds of thing that can carry a global tag: a chat, a chat message or a user.
 */
public enum GlobalTagEntityTypeEnum {
    Chat("chat"),
    ChatMsg("chatmsg"),
    User("user");

    private final String entityType;

    GlobalTagEntityTypeEnum(String entityType) {
        this.entityType = entityType;
    }

    public String getEntityType() {
        return entityType;
    }
}
