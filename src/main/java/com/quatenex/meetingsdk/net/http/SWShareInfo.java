/*
 * Holds meeting details for sharing as plain values: name, number, start and end dates and times,
 * duration, password, image URL, type and creator name. Each field is public and mirrored by one
 * getter and one setter; nothing here parses or validates the values.
 */
package com.quatenex.meetingsdk.net.http;

public class SWShareInfo {
    public String mtName;
    /**
     * The only numeric field; it reads 0 until set, while every other field is a String that reads
     * null.
     */
    public int mtNumber;
    /**
     * Date and clock time are held in separate strings, and this class does not combine them.
     */
    public String mtStartDate;
    public String mtEndDate;
    public String mtDuration;
    public String mtStartTime;
    public String mtEndTime;
    public String mtPassword;
    public String mtImgUrl;
    public String mtType;
    public String mCreateName;

    public String getMtName() {
        return mtName;
    }

    public int getMtNumber() {
        return mtNumber;
    }

    public String getMtStartDate() {
        return mtStartDate;
    }

    public String getMtEndDate() {
        return mtEndDate;
    }

    public String getMtDuration() {
        return mtDuration;
    }

    public String getMtStartTime() {
        return mtStartTime;
    }

    public String getMtEndTime() {
        return mtEndTime;
    }

    public String getMtPassword() {
        return mtPassword;
    }

    public String getMtImgUrl() {
        return mtImgUrl;
    }

    public String getMtType() {
        return mtType;
    }

    /**
     * The accessor names use MCreateName, with a capital M, for the mCreateName field.
     */
    public String getMCreateName() {
        return mCreateName;
    }

    public void setMtName(String mtName) {
        this.mtName = mtName;
    }

    public void setMtNumber(int mtNumber) {
        this.mtNumber = mtNumber;
    }

    public void setMtStartDate(String mtStartDate) {
        this.mtStartDate = mtStartDate;
    }

    public void setMtEndDate(String mtEndDate) {
        this.mtEndDate = mtEndDate;
    }

    public void setMtDuration(String mtDuration) {
        this.mtDuration = mtDuration;
    }

    public void setMtStartTime(String mtStartTime) {
        this.mtStartTime = mtStartTime;
    }

    public void setMtEndTime(String mtEndTime) {
        this.mtEndTime = mtEndTime;
    }

    public void setMtPassword(String mtPassword) {
        this.mtPassword = mtPassword;
    }

    public void setMtImgUrl(String mtImgUrl) {
        this.mtImgUrl = mtImgUrl;
    }

    public void setMtType(String mtType) {
        this.mtType = mtType;
    }

    public void setMCreateName(String mCreateName) {
        this.mCreateName = mCreateName;
    }
}
