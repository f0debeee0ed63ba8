package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** A message as the engine keeps it. */
public class AIMMessage implements java.io.Serializable {
    public String cid;
    public String mid;
    public String localid;
    public AIMUserId sender;
    public long senderTag;
    public long createdAt;
    public int unreadCount;
    public int receiverCount;
    public ArrayList<AIMUserId> receivers;
    public boolean isRead;
    public HashMap<String, String> extension;
    public HashMap<String, String> localExtension;
    public HashMap<String, String> userExtension;
    public AIMMsgContent content;
    public AIMMsgSendStatus status;
    public boolean isDelete;
    public boolean isRecall;
    public boolean isDisappear;
    public boolean isLocal;
    public AIMMsgBizInfo bizInfo;
    public AIMMsgDisplayStyle displayStyle;
    public AIMMsgRecallFeature recallFeature;

    public AIMMessage() {
    }

    public AIMMessage(String cid, String mid, String localid, AIMUserId sender, long senderTag, long createdAt, int unreadCount, int receiverCount, ArrayList<AIMUserId> receivers, boolean isRead, HashMap<String, String> extension, HashMap<String, String> localExtension, HashMap<String, String> userExtension, AIMMsgContent content, AIMMsgSendStatus status, boolean isDelete, boolean isRecall, boolean isDisappear, boolean isLocal, AIMMsgBizInfo bizInfo, AIMMsgDisplayStyle displayStyle, AIMMsgRecallFeature recallFeature) {
        this.cid = cid;
        this.mid = mid;
        this.localid = localid;
        this.sender = sender;
        this.senderTag = senderTag;
        this.createdAt = createdAt;
        this.unreadCount = unreadCount;
        this.receiverCount = receiverCount;
        this.receivers = receivers;
        this.isRead = isRead;
        this.extension = extension;
        this.localExtension = localExtension;
        this.userExtension = userExtension;
        this.content = content;
        this.status = status;
        this.isDelete = isDelete;
        this.isRecall = isRecall;
        this.isDisappear = isDisappear;
        this.isLocal = isLocal;
        this.bizInfo = bizInfo;
        this.displayStyle = displayStyle;
        this.recallFeature = recallFeature;
    }

    public String getCid() {
        return cid;
    }

    public String getMid() {
        return mid;
    }

    public String getLocalid() {
        return localid;
    }

    public AIMUserId getSender() {
        return sender;
    }

    public long getSenderTag() {
        return senderTag;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getReceiverCount() {
        return receiverCount;
    }

    public ArrayList<AIMUserId> getReceivers() {
        return receivers;
    }

    public boolean getIsRead() {
        return isRead;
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

    public AIMMsgContent getContent() {
        return content;
    }

    public AIMMsgSendStatus getStatus() {
        return status;
    }

    public boolean getIsDelete() {
        return isDelete;
    }

    public boolean getIsRecall() {
        return isRecall;
    }

    public boolean getIsDisappear() {
        return isDisappear;
    }

    public boolean getIsLocal() {
        return isLocal;
    }

    public AIMMsgBizInfo getBizInfo() {
        return bizInfo;
    }

    public AIMMsgDisplayStyle getDisplayStyle() {
        return displayStyle;
    }

    public AIMMsgRecallFeature getRecallFeature() {
        return recallFeature;
    }
}
