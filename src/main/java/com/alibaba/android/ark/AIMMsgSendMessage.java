package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** A message to send. */
public class AIMMsgSendMessage implements java.io.Serializable {
    public String cid;
    public AIMMsgContent content;
    public ArrayList<AIMUserId> receivers;
    public HashMap<String, String> extension;
    public HashMap<String, String> localExtension;
    public HashMap<String, String> callbackCtx;
    public AIMMsgXpnPush xpnPush;
    public boolean useLocalId;

    public AIMMsgSendMessage() {
    }

    public AIMMsgSendMessage(String cid, AIMMsgContent content, ArrayList<AIMUserId> receivers, HashMap<String, String> extension, HashMap<String, String> localExtension, HashMap<String, String> callbackCtx, AIMMsgXpnPush xpnPush, boolean useLocalId) {
        this.cid = cid;
        this.content = content;
        this.receivers = receivers;
        this.extension = extension;
        this.localExtension = localExtension;
        this.callbackCtx = callbackCtx;
        this.xpnPush = xpnPush;
        this.useLocalId = useLocalId;
    }

    public String getCid() {
        return cid;
    }

    public AIMMsgContent getContent() {
        return content;
    }

    public ArrayList<AIMUserId> getReceivers() {
        return receivers;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }

    public HashMap<String, String> getLocalExtension() {
        return localExtension;
    }

    public HashMap<String, String> getCallbackCtx() {
        return callbackCtx;
    }

    public AIMMsgXpnPush getXpnPush() {
        return xpnPush;
    }

    public boolean getUseLocalId() {
        return useLocalId;
    }
}
