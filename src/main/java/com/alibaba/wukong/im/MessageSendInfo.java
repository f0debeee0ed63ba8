package com.alibaba.wukong.im;

import java.util.Map;

/** Attributes that a message gets before it is sent: its type, extension and push wording. */
public class MessageSendInfo {
    public Message.MessageType messageType;
    public Map<String, String> extension;
    public XPNInfo xpnInfo;
}
