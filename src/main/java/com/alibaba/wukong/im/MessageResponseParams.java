package com.alibaba.wukong.im;

import java.util.Map;

/** What a reply message is built from: the reply text, the @ it makes, and the quoted message. */
public class MessageResponseParams {
    public String mReplyText;
    public Map<Long, String> mAtOpenIds;
    public Map<Long, String> mAtCustomRoleIds;
    public String mSourceSenderNick;
    public Message mSourceMessage;
}
