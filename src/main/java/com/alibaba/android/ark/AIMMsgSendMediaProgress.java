package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Upload progress of a message being sent. */
public class AIMMsgSendMediaProgress implements java.io.Serializable {
    public String cid;
    public String localid;
    public double progress;

    public AIMMsgSendMediaProgress() {
    }

    public AIMMsgSendMediaProgress(String cid, String localid, double progress) {
        this.cid = cid;
        this.localid = localid;
        this.progress = progress;
    }

    public String getCid() {
        return cid;
    }

    public String getLocalid() {
        return localid;
    }

    public double getProgress() {
        return progress;
    }
}
