package com.alibaba.wukong.idl.im.models;

import java.io.Serializable;

/** A message to send, addressed to its conversation. */
public class SendMessageModel implements Serializable {
    public String conversationId;
}
