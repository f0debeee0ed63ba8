package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** A conversation as the engine keeps it. */
public class AIMConversation implements java.io.Serializable {
    public String cid;
    public int bizType;
    public String title;
    public String icon;
    public int memberCount;
    public String ownerUid;
    public boolean muteNotification;
    public long topRank;
    public int redPoint;
    public AIMMessage lastMsg;
    public long modifyTime;
    public long createdAt;
    public String draft;
    public HashMap<String, String> extension;
    public HashMap<String, String> localExtension;
    public HashMap<String, String> userExtension;
    public ArrayList<AIMUserId> userids;
    public int status;

    public AIMConversation() {
    }

    public AIMConversation(String cid, int bizType, String title, String icon, int memberCount, String ownerUid, boolean muteNotification, long topRank, int redPoint, AIMMessage lastMsg, long modifyTime, long createdAt, String draft, HashMap<String, String> extension, HashMap<String, String> localExtension, HashMap<String, String> userExtension, ArrayList<AIMUserId> userids, int status) {
        this.cid = cid;
        this.bizType = bizType;
        this.title = title;
        this.icon = icon;
        this.memberCount = memberCount;
        this.ownerUid = ownerUid;
        this.muteNotification = muteNotification;
        this.topRank = topRank;
        this.redPoint = redPoint;
        this.lastMsg = lastMsg;
        this.modifyTime = modifyTime;
        this.createdAt = createdAt;
        this.draft = draft;
        this.extension = extension;
        this.localExtension = localExtension;
        this.userExtension = userExtension;
        this.userids = userids;
        this.status = status;
    }

    public String getCid() {
        return cid;
    }

    public int getBizType() {
        return bizType;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public boolean getMuteNotification() {
        return muteNotification;
    }

    public long getTopRank() {
        return topRank;
    }

    public int getRedPoint() {
        return redPoint;
    }

    public AIMMessage getLastMsg() {
        return lastMsg;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getDraft() {
        return draft;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }

    public HashMap<String, String> getLocalExtension() {
        return localExtension;
    }

    public HashMap<String, String> getUserExtension() {
        return userExtension;
    }

    public ArrayList<AIMUserId> getUserids() {
        return userids;
    }

    public int getStatus() {
        return status;
    }
}
