package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** The group an avatar belongs to. */
public class AIMGroupAvatorMediaAuthInfo implements java.io.Serializable {
    public String cid;

    public AIMGroupAvatorMediaAuthInfo() {
    }

    public AIMGroupAvatorMediaAuthInfo(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }
}
