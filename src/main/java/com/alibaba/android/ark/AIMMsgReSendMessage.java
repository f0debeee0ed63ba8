package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** A failed message to send again. */
public class AIMMsgReSendMessage implements java.io.Serializable {
    public String cid;
    public String localid;
    public HashMap<String, String> callbackCtx;

    public AIMMsgReSendMessage() {
    }

    public AIMMsgReSendMessage(String cid, String localid, HashMap<String, String> callbackCtx) {
        this.cid = cid;
        this.localid = localid;
        this.callbackCtx = callbackCtx;
    }

    public String getCid() {
        return cid;
    }

    public String getLocalid() {
        return localid;
    }

    public HashMap<String, String> getCallbackCtx() {
        return callbackCtx;
    }
}
