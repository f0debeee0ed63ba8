/*
 * Describes a contact application as a serializable record. It has public fields, matching getters
 * and setters, and status strings grouped in ContactApplyStatus. getShowName is the only method
 * with logic: it picks the label a list should show for the applicant.
 */
package com.alibaba.dinggov.bundle.contact.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 联系人申请信息
 */

public class ContactApplyViewModel implements Serializable {
    /**
     * The id is fixed so that serialized instances stay readable across builds. Changing it makes
     * previously serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = 8119470661127683352L;
    public String id;
    public String domainCode;                      //申请人所属域编码
    public String domainTag;

    public String addSrcCode;                    //申请来源编码
    public String addSrcDesc;                    //申请来源

    /**
     * This is a boxed Boolean, so it can be null as well as true or false. Code that unboxes it
     * must handle null first.
     */
    public Boolean queryIsApplyer;                 //申请人是否是查询人
    public String queryDomainCode;                 //查询人域编码
    public String queryDomainTag;
    /**
     * Defaults to false until a caller sets it.
     */
    public boolean queryedDomainIsDing = false;   //查询人域鼎政否

    public String applyMsg;                          //被申请人收到的申请来源消息体
    public String warningMsg;                          //提示消息
    public String tenantId;
    public String userId;
    public String name;                          //申请人姓名
    public String displayName;                          //申请人显示姓名
    public String memoName;                         //备注名
    public String userImgMediaId;


    public String orgName;                         //申请人所属机构名称
    public String statusCode;                        //申请状态
    public String statusDesc;
    /**
     * Defaults to true, so a new instance counts as read unless a caller marks it unread.
     */
    public boolean readed = true;                    //是否已读

    /**
     * SOURCE retention means the annotation is discarded at compile time. Its String members are
     * implicit public static final constants, so statusCode can still be compared against them at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContactApplyStatus {
        String APPLYED = "applyed";
        String CLOSE = "close";
        String SUCCESS = "success";
    }

    /**
     * Returns the first non-empty value in this order: displayName, then memoName, then name.
     * TextUtils.isEmpty treats both null and "" as empty. For example, displayName "" and memoName
     * "Lee" yield "Lee". When all three are empty, it returns "" rather than null, so callers can
     * use the result without a null check.
     */
    public String getShowName() {
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        if (!TextUtils.isEmpty(memoName)) {
            return memoName;
        }
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return "";
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public String getDomainTag() {
        return domainTag;
    }

    public void setDomainTag(String domainTag) {
        this.domainTag = domainTag;
    }

    /**
     * This may return null, because the backing field is a boxed Boolean.
     */
    public Boolean getQueryIsApplyer() {
        return queryIsApplyer;
    }

    public void setQueryIsApplyer(Boolean queryIsApplyer) {
        this.queryIsApplyer = queryIsApplyer;
    }

    public String getQueryDomainCode() {
        return queryDomainCode;
    }

    public void setQueryDomainCode(String queryDomainCode) {
        this.queryDomainCode = queryDomainCode;
    }

    public String getQueryDomainTag() {
        return queryDomainTag;
    }

    public void setQueryDomainTag(String queryDomainTag) {
        this.queryDomainTag = queryDomainTag;
    }

    public boolean isQueryedDomainIsDing() {
        return queryedDomainIsDing;
    }

    public void setQueryedDomainIsDing(boolean queryedDomainIsDing) {
        this.queryedDomainIsDing = queryedDomainIsDing;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }


    public String getApplyMsg() {
        return applyMsg;
    }

    public void setApplyMsg(String applyMsg) {
        this.applyMsg = applyMsg;
    }

    public String getWarningMsg() {
        return warningMsg;
    }

    public void setWarningMsg(String warningMsg) {
        this.warningMsg = warningMsg;
    }

    public String getAddSrcCode() {
        return addSrcCode;
    }

    public void setAddSrcCode(String addSrcCode) {
        this.addSrcCode = addSrcCode;
    }

    public String getAddSrcDesc() {
        return addSrcDesc;
    }

    public void setAddSrcDesc(String addSrcDesc) {
        this.addSrcDesc = addSrcDesc;
    }

    public String getUserImgMediaId() {
        return userImgMediaId;
    }

    public void setUserImgMediaId(String userImgMediaId) {
        this.userImgMediaId = userImgMediaId;
    }
}
