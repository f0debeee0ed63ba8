package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** The message a media id belongs to. */
public class AIMMsgMediaAuthInfo implements java.io.Serializable {
    public String cid;
    public String mid;

    public AIMMsgMediaAuthInfo() {
    }

    public AIMMsgMediaAuthInfo(String cid, String mid) {
        this.cid = cid;
        this.mid = mid;
    }

    public String getCid() {
        return cid;
    }

    public String getMid() {
        return mid;
    }
}
