package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** A trace step about conversations. */
public class AIMFullLinkPointConv implements java.io.Serializable {
    public AIMFullLinkPointBase basePoint;
    public ArrayList<String> cids;

    public AIMFullLinkPointConv() {
    }

    public AIMFullLinkPointConv(AIMFullLinkPointBase basePoint, ArrayList<String> cids) {
        this.basePoint = basePoint;
        this.cids = cids;
    }

    public AIMFullLinkPointBase getBasePoint() {
        return basePoint;
    }

    public ArrayList<String> getCids() {
        return cids;
    }
}
