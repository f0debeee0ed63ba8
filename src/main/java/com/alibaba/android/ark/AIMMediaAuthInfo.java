package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** What an authorised media url is for. */
public class AIMMediaAuthInfo implements java.io.Serializable {
    public AIMMediaAuthScene scene;
    public String bizType;
    public AIMGroupAvatorMediaAuthInfo groupAvatorAuth;
    public AIMMsgMediaAuthInfo msgAuth;

    public AIMMediaAuthInfo() {
    }

    public AIMMediaAuthInfo(AIMMediaAuthScene scene, String bizType, AIMGroupAvatorMediaAuthInfo groupAvatorAuth, AIMMsgMediaAuthInfo msgAuth) {
        this.scene = scene;
        this.bizType = bizType;
        this.groupAvatorAuth = groupAvatorAuth;
        this.msgAuth = msgAuth;
    }

    public AIMMediaAuthScene getScene() {
        return scene;
    }

    public String getBizType() {
        return bizType;
    }

    public AIMGroupAvatorMediaAuthInfo getGroupAvatorAuth() {
        return groupAvatorAuth;
    }

    public AIMMsgMediaAuthInfo getMsgAuth() {
        return msgAuth;
    }
}
