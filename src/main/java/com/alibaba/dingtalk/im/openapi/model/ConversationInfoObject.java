package com.alibaba.dingtalk.im.openapi.model;

import java.io.Serializable;

/** A conversation as the open API hands it to a light app; type 1 is a single chat, 2 a group. */
public class ConversationInfoObject implements Serializable {
    public String conversationId;
    public String title;
    public int type;
}
