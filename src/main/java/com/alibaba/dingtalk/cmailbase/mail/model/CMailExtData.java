package com.alibaba.dingtalk.cmailbase.mail.model;

import java.io.Serializable;

/**
 * What a mail that goes to a chat carries about it: the conversation and the chat message that
 * stands for the mail (a negative id for a message that is still offline).
 */
public class CMailExtData implements Serializable {
    public String conversationId;
    public long imMessageId;
}
