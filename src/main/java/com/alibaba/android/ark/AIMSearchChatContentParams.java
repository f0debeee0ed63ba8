package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Search of chat content. */
public class AIMSearchChatContentParams implements java.io.Serializable {
    public String keyword;
    public int offset;
    public int maxNum;
    public long startTime;
    public long endTime;
    public boolean isAsc;
    public boolean isAtMe;
    public ArrayList<AIMMsgContentType> supportMsgTypes;
    public ArrayList<Integer> supportSubTypes;
    public ArrayList<String> bizTags;
    public ArrayList<String> cids;
    public ArrayList<AIMUserId> senders;
    public ArrayList<AIMUserId> notAtUids;

    public AIMSearchChatContentParams() {
    }

    public AIMSearchChatContentParams(String keyword, int offset, int maxNum, long startTime, long endTime, boolean isAsc, boolean isAtMe, ArrayList<AIMMsgContentType> supportMsgTypes, ArrayList<Integer> supportSubTypes, ArrayList<String> bizTags, ArrayList<String> cids, ArrayList<AIMUserId> senders, ArrayList<AIMUserId> notAtUids) {
        this.keyword = keyword;
        this.offset = offset;
        this.maxNum = maxNum;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isAsc = isAsc;
        this.isAtMe = isAtMe;
        this.supportMsgTypes = supportMsgTypes;
        this.supportSubTypes = supportSubTypes;
        this.bizTags = bizTags;
        this.cids = cids;
        this.senders = senders;
        this.notAtUids = notAtUids;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getOffset() {
        return offset;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean getIsAsc() {
        return isAsc;
    }

    public boolean getIsAtMe() {
        return isAtMe;
    }

    public ArrayList<AIMMsgContentType> getSupportMsgTypes() {
        return supportMsgTypes;
    }

    public ArrayList<Integer> getSupportSubTypes() {
        return supportSubTypes;
    }

    public ArrayList<String> getBizTags() {
        return bizTags;
    }

    public ArrayList<String> getCids() {
        return cids;
    }

    public ArrayList<AIMUserId> getSenders() {
        return senders;
    }

    public ArrayList<AIMUserId> getNotAtUids() {
        return notAtUids;
    }
}
