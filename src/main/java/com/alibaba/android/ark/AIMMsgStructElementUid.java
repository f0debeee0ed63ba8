package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** A mention in a struct message. */
public class AIMMsgStructElementUid implements java.io.Serializable {
    public AIMUserId uid;
    public String defaultNick;
    public String prefix;

    public AIMMsgStructElementUid() {
    }

    public AIMMsgStructElementUid(AIMUserId uid, String defaultNick, String prefix) {
        this.uid = uid;
        this.defaultNick = defaultNick;
        this.prefix = prefix;
    }

    public AIMUserId getUid() {
        return uid;
    }

    public String getDefaultNick() {
        return defaultNick;
    }

    public String getPrefix() {
        return prefix;
    }
}
