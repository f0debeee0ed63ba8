package com.alibaba.dingtalk.im.openapi.model;

import java.io.Serializable;

/** The members of a conversation as the open API hands them to a light app; type 1 is a single chat, 2 a group. */
public class ConversationMemberInfoObject implements Serializable {
    public String conversationId;
    public int type;
    public ConversationMember[] members;

    public static class ConversationMember implements Serializable {
        public String uid;
        public String name;
    }
}
