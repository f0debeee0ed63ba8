package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** A trace step about messages. */
public class AIMFullLinkPointMsg implements java.io.Serializable {
    public AIMFullLinkPointBase basePoint;
    public ArrayList<AIMTraceMsgInfo> msgInfos;

    public AIMFullLinkPointMsg() {
    }

    public AIMFullLinkPointMsg(AIMFullLinkPointBase basePoint, ArrayList<AIMTraceMsgInfo> msgInfos) {
        this.basePoint = basePoint;
        this.msgInfos = msgInfos;
    }

    public AIMFullLinkPointBase getBasePoint() {
        return basePoint;
    }

    public ArrayList<AIMTraceMsgInfo> getMsgInfos() {
        return msgInfos;
    }
}
