package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** What the pre-send hook hands back. */
public class AIMMsgHookPreSendMsgResult implements java.io.Serializable {
    public AIMMessage message;
    public AIMMsgXpnPush xpnPush;

    public AIMMsgHookPreSendMsgResult() {
    }

    public AIMMsgHookPreSendMsgResult(AIMMessage message, AIMMsgXpnPush xpnPush) {
        this.message = message;
        this.xpnPush = xpnPush;
    }

    public AIMMessage getMessage() {
        return message;
    }

    public AIMMsgXpnPush getXpnPush() {
        return xpnPush;
    }
}
