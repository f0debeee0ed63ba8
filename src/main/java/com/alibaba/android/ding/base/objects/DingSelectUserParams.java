/*
 * Carries the inputs for a user-selection step: the host activity, the conversation and parent
 * Ding ids, three lists of user ids, and a set of boolean and int flags. It is a mutable holder
 * with a public no-arg constructor and paired getters and setters, and nothing is checked or
 * defaulted. The booleans start false, the ints start 0, and the object references start null.
 */
package com.alibaba.android.ding.base.objects;

import android.app.Activity;

import java.util.ArrayList;

public class DingSelectUserParams {
    /**
     * Holds a strong reference to the activity for as long as this object is kept.
     */
    private Activity activity;
    private String cid;
    private String parentDingId;
    private boolean mailMessage;
    private boolean fromSpaceFileUnread;
    /**
     * selectedUserIds, preselectedUserIds and excludedUserIds are stored and returned as the same
     * ArrayList instances the caller passes in; no copy is made.
     */
    private ArrayList<Long> selectedUserIds;
    private ArrayList<Long> preselectedUserIds;
    private ArrayList<Long> excludedUserIds;
    private boolean canSendToAll;
    private boolean hasRecentDing;
    private boolean modifySelectedUser;
    private boolean hasSendToMe;
    private String identityFlag;
    private int bizType;
    private int subBizType;
    private boolean singleChooseMode;

    public DingSelectUserParams() {

    }

    @Override
    public String toString() {
        // Leaves out the activity and the three id lists. It labels fields with m-prefixed names
        // that differ from the field names, so a log reading "mCid" refers to cid.
        return "DingSelectUserParams{" + "mCid='" + cid+ '\'' +
                ", mParentDingId='" + parentDingId+ '\'' +
                ", mIsMailMessage=" + mailMessage +
                ", mIsFromSpaceFileUnread=" + fromSpaceFileUnread +
                ", mCanSendToAll=" + canSendToAll +
                ", mHasRecentDing=" + hasRecentDing +
                ", mModifySelectedUser=" + modifySelectedUser +
                ", mHasSendToMe=" + hasSendToMe +
                ", mIdentityFlag='" + identityFlag + '\'' +
                ", mBizType=" + bizType +
                ", mSubBizType=" + subBizType +
                ", mIsSingleChooseMode=" + singleChooseMode +
                '}';
    }


    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getParentDingId() {
        return parentDingId;
    }

    public void setParentDingId(String parentDingId) {
        this.parentDingId = parentDingId;
    }

    public boolean isMailMessage() {
        return mailMessage;
    }

    public void setMailMessage(boolean mailMessage) {
        this.mailMessage = mailMessage;
    }

    public boolean isFromSpaceFileUnread() {
        return fromSpaceFileUnread;
    }

    public void setFromSpaceFileUnread(boolean fromSpaceFileUnread) {
        this.fromSpaceFileUnread = fromSpaceFileUnread;
    }

    public ArrayList<Long> getSelectedUserIds() {
        return selectedUserIds;
    }

    public void setSelectedUserIds(ArrayList<Long> selectedUserIds) {
        this.selectedUserIds = selectedUserIds;
    }

    public ArrayList<Long> getPreselectedUserIds() {
        return preselectedUserIds;
    }

    public void setPreselectedUserIds(ArrayList<Long> preselectedUserIds) {
        this.preselectedUserIds = preselectedUserIds;
    }

    public ArrayList<Long> getExcludedUserIds() {
        return excludedUserIds;
    }

    public void setExcludedUserIds(ArrayList<Long> excludedUserIds) {
        this.excludedUserIds = excludedUserIds;
    }

    public boolean isCanSendToAll() {
        return canSendToAll;
    }

    public void setCanSendToAll(boolean canSendToAll) {
        this.canSendToAll = canSendToAll;
    }

    public boolean isHasRecentDing() {
        return hasRecentDing;
    }

    public void setHasRecentDing(boolean hasRecentDing) {
        this.hasRecentDing = hasRecentDing;
    }

    public String getIdentityFlag() {
        return identityFlag;
    }

    public void setIdentityFlag(String identityFlag) {
        this.identityFlag = identityFlag;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getSubBizType() {
        return subBizType;
    }

    public void setSubBizType(int subBizType) {
        this.subBizType = subBizType;
    }

    public boolean isModifySelectedUser() {
        return modifySelectedUser;
    }

    public void setModifySelectedUser(boolean modifySelectedUser) {
        this.modifySelectedUser = modifySelectedUser;
    }

    public boolean isHasSendToMe() {
        return hasSendToMe;
    }

    public void setHasSendToMe(boolean hasSendToMe) {
        this.hasSendToMe = hasSendToMe;
    }

    public boolean isSingleChooseMode() {
        return singleChooseMode;
    }

    public void setSingleChooseMode(boolean singleChooseMode) {
        this.singleChooseMode = singleChooseMode;
    }
}
