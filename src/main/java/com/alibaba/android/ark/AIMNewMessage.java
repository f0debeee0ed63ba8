package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** A message that arrived, and how. */
public class AIMNewMessage implements java.io.Serializable {
    public AIMMessage msg;
    public AIMMsgSourceType type;

    public AIMNewMessage() {
    }

    public AIMNewMessage(AIMMessage msg, AIMMsgSourceType type) {
        this.msg = msg;
        this.type = type;
    }

    public AIMMessage getMsg() {
        return msg;
    }

    public AIMMsgSourceType getType() {
        return type;
    }
}
