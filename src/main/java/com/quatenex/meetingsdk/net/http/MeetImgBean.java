/*
 * Carries the details of one meeting as strings: name, number, start and end dates and times,
 * duration, creator name, an image URL and two password values, plus a fixed flag. It implements
 * Serializable with an explicit serialVersionUID, so whole instances can go through Java
 * serialization. toString renders every field. No value is parsed or checked, so dates, times and
 * duration are kept exactly as given.
 */
package com.quatenex.meetingsdk.net.http;

import java.io.Serializable;

public class MeetImgBean implements Serializable {
    /**
     * Set explicitly so that serialized instances still read back after compatible edits to the
     * class; changing this value makes previously serialized data fail to deserialize with
     * InvalidClassException.
     */
    public static final long serialVersionUID = 5830534996179930784L;
    public String mtName;//会议名称
    public String mtNumber;//会议号
    public String mtStartDate;//会议开始时间
    public String mtStartTime;
    public String mtStartDateShare;//会议开始时间

    public String mCreateName;
    public String mtDuration;
    public String mtEndDate;//会议结束时间
    public String mtEndTime;//会议结束时间

    public String mtImgUrl;
    /**
     * Independent of mtPassword. getPassword and setPassword reach this field, getMtPassword and
     * setMtPassword reach the other, and nothing copies between them.
     */
    public String mPassword;//会议密码
    public String mtPassword;//会议密码
    public boolean fixed;

    public String getCreateName() {
        return mCreateName;
    }

    public void setCreateName(String mCreateName) {
        this.mCreateName = mCreateName;
    }

    public String getMtDuration() {
        return mtDuration;
    }

    public void setMtDuration(String mtDuration) {
        this.mtDuration = mtDuration;
    }

    public String getMtEndDate() {
        return mtEndDate;
    }

    public void setMtEndDate(String mtEndDate) {
        this.mtEndDate = mtEndDate;
    }

    public String getMtEndTime() {
        return mtEndTime;
    }

    public void setMtEndTime(String mtEndTime) {
        this.mtEndTime = mtEndTime;
    }

    public String getMtImgUrl() {
        return mtImgUrl;
    }

    public void setMtImgUrl(String mtImgUrl) {
        this.mtImgUrl = mtImgUrl;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public String getMtName() {
        return mtName;
    }

    public void setMtName(String mtName) {
        this.mtName = mtName;
    }

    public String getMtNumber() {
        return mtNumber;
    }

    public void setMtNumber(String mtNumber) {
        this.mtNumber = mtNumber;
    }

    public String getMtStartDate() {
        return mtStartDate;
    }

    public void setMtStartDate(String mtStartDate) {
        this.mtStartDate = mtStartDate;
    }

    public String getMtStartTime() {
        return mtStartTime;
    }

    public void setMtStartTime(String mtStartTime) {
        this.mtStartTime = mtStartTime;
    }

    public String getMtStartDateShare() {
        return mtStartDateShare;
    }

    public void setMtStartDateShare(String mtStartDateShare) {
        this.mtStartDateShare = mtStartDateShare;
    }

    public String getMtPassword() {
        return mtPassword;
    }

    public void setMtPassword(String mtPassword) {
        this.mtPassword = mtPassword;
    }


    /**
     * Lists all thirteen instance fields, with mtStartDateShare moved to the end. String values
     * are quoted, so a null prints as 'null' and cannot be told apart from the text null.
     */
    @Override
    public String toString() {
        return "MeetImgBean{" +
                "mtName='" + mtName + '\'' +
                ", mtNumber='" + mtNumber + '\'' +
                ", mtStartDate='" + mtStartDate + '\'' +
                ", mtStartTime='" + mtStartTime + '\'' +
                ", mCreateName='" + mCreateName + '\'' +
                ", mtDuration='" + mtDuration + '\'' +
                ", mtEndDate='" + mtEndDate + '\'' +
                ", mtEndTime='" + mtEndTime + '\'' +
                ", mtImgUrl='" + mtImgUrl + '\'' +
                ", mPassword='" + mPassword + '\'' +
                ", mtPassword='" + mtPassword + '\'' +
                ", fixed=" + fixed +
                ", mtStartDateShare='" + mtStartDateShare + '\'' +
                '}';
    }
}
