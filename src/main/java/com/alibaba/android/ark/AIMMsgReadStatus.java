package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Who read a message. */
public class AIMMsgReadStatus implements java.io.Serializable {
    public String cid;
    public String mid;
    public ArrayList<AIMUserId> readUids;
    public ArrayList<AIMUserId> unreadUids;

    public AIMMsgReadStatus() {
    }

    public AIMMsgReadStatus(String cid, String mid, ArrayList<AIMUserId> readUids, ArrayList<AIMUserId> unreadUids) {
        this.cid = cid;
        this.mid = mid;
        this.readUids = readUids;
        this.unreadUids = unreadUids;
    }

    public String getCid() {
        return cid;
    }

    public String getMid() {
        return mid;
    }

    public ArrayList<AIMUserId> getReadUids() {
        return readUids;
    }

    public ArrayList<AIMUserId> getUnreadUids() {
        return unreadUids;
    }
}
