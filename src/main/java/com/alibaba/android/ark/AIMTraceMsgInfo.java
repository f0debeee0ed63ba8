package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** A message that a trace point is about. */
public class AIMTraceMsgInfo implements java.io.Serializable {
    public String cid;
    public String msgId;
    public String sender;
    public String msgType;
    public HashMap<String, String> extension;

    public AIMTraceMsgInfo() {
    }

    public AIMTraceMsgInfo(String cid, String msgId, String sender, String msgType, HashMap<String, String> extension) {
        this.cid = cid;
        this.msgId = msgId;
        this.sender = sender;
        this.msgType = msgType;
        this.extension = extension;
    }

    public String getCid() {
        return cid;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }

    public String getMsgType() {
        return msgType;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }
}
