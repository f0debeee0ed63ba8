package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A request to reply to one message of a conversation: the message, whether to @ its sender, the
 * text to append and the users to @ (open id to name). Travels in a Bundle to the chat page.
 */
public class ReplyMessageObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public String cid;
    public long msgId;
    public boolean appendAtSenderInfo;
    public String appendText;
    public Map<Long, String> atOpenIds;
    public boolean sendDirectly;
}
