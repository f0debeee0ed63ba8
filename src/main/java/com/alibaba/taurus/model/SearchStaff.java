/*
 * Wraps a staff search hit around a UserInfoBean and a VisibilityModel. The getters and setters
 * that delegate to userInfo fields tolerate a missing userInfo: getters fall back to an empty
 * string, getAvatar to null, and setters do nothing. Identity is the tenant id, account id and
 * employee code, read through those getters.
 */
package com.alibaba.taurus.model;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class SearchStaff implements Serializable {

    /**
     * Values for UserInfoBean.intent; the bean's default of 2 matches INTENT_PROFILE.
     */
    public static int INTENT_CONVERSATION = 1;
    public static int INTENT_PROFILE = 2;

    public UserInfoBean userInfo;
    public VisibilityModel visibilityServiceTypeModel;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public VisibilityModel getVisibilityServiceTypeModel() {
        return visibilityServiceTypeModel;
    }

    public void setVisibilityServiceTypeModel(VisibilityModel visibilityServiceTypeModel) {
        this.visibilityServiceTypeModel = visibilityServiceTypeModel;
    }

    public String getAvatar() {
        return userInfo != null ? userInfo.avatar : null;
    }

    public void setAvatar(String avatar) {
        if (userInfo == null) {
            return;
        }
        userInfo.avatar = avatar;
    }

    public String getName() {
        return userInfo != null ? userInfo.employeeName : "";
    }

    /**
     * Strips the <red> and </red> markers, so a<red>b</red>c gives abc. A null realName throws
     * inside the try, prints the stack trace and yields an empty string.
     */
    public String getRealName() {
        if (userInfo == null) {
            return "";
        }
        try{
            return userInfo.realName.replace("<red>", "").replace("</red>", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public void setRealName(String realName) {
        if (userInfo == null) {
            return;
        }

        userInfo.realName = realName;
    }

    public void setName(String name) {
        if (userInfo == null) {
            return;
        }
        userInfo.employeeName = name;
    }

    public String getTenantId() {
        return userInfo != null ? userInfo.tenantId : "";
    }

    public void setTenantId(String tenantId) {
        if (userInfo == null) {
            return;
        }
        userInfo.tenantId = tenantId;
    }

    public String getAccountId() {
        return userInfo != null ? userInfo.accountId : "";
    }

    public void setAccountId(String accountId) {
        if (userInfo == null) {
            return;
        }
        userInfo.accountId = accountId;
    }

    public String getCode() {
        return userInfo != null ? userInfo.employeeCode : "";
    }

    public void setCode(String code) {
        if (userInfo == null) {
            return;
        }
        userInfo.employeeCode = code;
    }

    public String getDomainCode() {
        return userInfo != null ? userInfo.domainCode : "";
    }

    public void setDomainCode(String domainCode) {
        if (userInfo == null) {
            return;
        }
        userInfo.domainCode = domainCode;
    }

    /**
     * Compares through the getters, so two entries without userInfo have all three values empty
     * and are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchStaff searchStaff = (SearchStaff) o;
        return Objects.equals(getTenantId(), searchStaff.getTenantId()) &&
                Objects.equals(getAccountId(), searchStaff.getAccountId()) &&
                Objects.equals(getCode(), searchStaff.getCode());
    }

    /**
     * Hashes the same three values that equals compares, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getTenantId(), getAccountId(), getCode());
    }

    /**
     * Serializable, because SearchStaff holds it and is Serializable itself.
     */
    public static class UserInfoBean implements Serializable {
        public String avatar;
        public String employeeName;
        public String displayName;
        public String phone;
        public String activeStatus;
        public String aliEmailStatus;
        public boolean showPhoneIcon;
        public boolean showMsgIcon;
        public String tenantId;
        public String accountId;
        public String employeeCode;
        public String domainCode;
        public String myDomainCode;
        public String alimail;
        public String domainTag;
        public String mainJob;
        public String mainJobLineDesc;
        public List<String> intimacyTags;
        // INTENT_CONVERSATION 或 INTENT_PROFILE
        public int intent = 2;
        public String realName;

        public String customFields;
    }
}
