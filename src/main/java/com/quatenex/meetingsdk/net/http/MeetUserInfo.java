/*
 * Holds a user's phone number, name, enterprise id and environment settings as strings, and turns
 * three of the settings into booleans by exact text match. MeetUserDebugInfo.setMeetUserInfo can
 * overwrite baseUrl, testH5, https and build on an instance, so values set here may be replaced
 * later by that call.
 */
package com.quatenex.meetingsdk.net.http;

import com.quatenex.meetingsdk.utils.TextUtil2;

import java.io.Serializable;

/**
 * 会议环境 用户自定义
 */
public class MeetUserInfo implements Serializable {

    public String phoneNumber;
    public String baseUrl;
    public String testH5;
    public String https;
    public String phoneNumberNew;
    public String build;
    public String userName;
    public String enterprise_id;

    /**
     * Sets four of the eight fields; testH5, https, phoneNumberNew and build stay null until their
     * setters run.
     */
    public MeetUserInfo(String phone, String baseUrl, String userName, String enterprise_id) {
        this.phoneNumber = phone;
        this.baseUrl = baseUrl;
        this.userName = userName;
        this.enterprise_id = enterprise_id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getTestH5() {
        return testH5;
    }

    public void setTestH5(String testH5) {
        this.testH5 = testH5;
    }

    /**
     * True only for the text TRUE in any letter case; for example, True gives true, while 1 or yes
     * gives false. isHttps applies the same rule to https.
     */
    public boolean isTestH5() {
        return !TextUtil2.isEmpty(testH5) && "TRUE".equalsIgnoreCase(testH5);
    }

    public String getHttps() {
        return https;
    }

    public void setHttps(String https) {
        this.https = https;
    }

    public boolean isHttps() {
        return !TextUtil2.isEmpty(https) && "TRUE".equalsIgnoreCase(https);
    }

    public String getPhoneNumberNew() {
        return phoneNumberNew;
    }

    public void setPhoneNumberNew(String phoneNumberNew) {
        this.phoneNumberNew = phoneNumberNew;
    }

    public String getBuild() {
        return build;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    /**
     * Same rule with DEBUG: debug or Debug gives true, and any other text gives false.
     */
    public boolean isDebug() {
        return !TextUtil2.isEmpty(build) && "DEBUG".equalsIgnoreCase(build);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEnterprise_id() {
        return enterprise_id;
    }

    public void setEnterprise_id(String enterprise_id) {
        this.enterprise_id = enterprise_id;
    }
}
