package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Biz info to set on a local message. */
public class AIMMsgBizUpdateInfo implements java.io.Serializable {
    public String cid;
    public String localid;
    public AIMMsgBizInfo bizInfo;
    public AIMMsgUpdateMode updateMode;

    public AIMMsgBizUpdateInfo() {
    }

    public AIMMsgBizUpdateInfo(String cid, String localid, AIMMsgBizInfo bizInfo, AIMMsgUpdateMode updateMode) {
        this.cid = cid;
        this.localid = localid;
        this.bizInfo = bizInfo;
        this.updateMode = updateMode;
    }

    public String getCid() {
        return cid;
    }

    public String getLocalid() {
        return localid;
    }

    public AIMMsgBizInfo getBizInfo() {
        return bizInfo;
    }

    public AIMMsgUpdateMode getUpdateMode() {
        return updateMode;
    }
}
