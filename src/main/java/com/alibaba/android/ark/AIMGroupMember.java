package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** A member of a group conversation. */
public class AIMGroupMember implements java.io.Serializable {
    public String cid;
    public AIMUserId uid;
    public String groupNick;
    public int role;
    public long createdAt;

    public AIMGroupMember() {
    }

    public AIMGroupMember(String cid, AIMUserId uid, String groupNick, int role, long createdAt) {
        this.cid = cid;
        this.uid = uid;
        this.groupNick = groupNick;
        this.role = role;
        this.createdAt = createdAt;
    }

    public String getCid() {
        return cid;
    }

    public AIMUserId getUid() {
        return uid;
    }

    public String getGroupNick() {
        return groupNick;
    }

    public int getRole() {
        return role;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
