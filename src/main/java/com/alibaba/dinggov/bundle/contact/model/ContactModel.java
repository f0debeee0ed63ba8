/*
 * Represents one contact as a serializable record, with public fields and matching accessors.
 * Equality and hashing depend only on the pair domainCode and userId, so two records with the same
 * pair count as the same contact in sets and maps. convertToStaff maps the record onto a new
 * Staff, and queryDomainCode becomes that Staff's own-domain code.
 */
package com.alibaba.dinggov.bundle.contact.model;

import java.io.Serializable;

/**
 * 联系人model
 */

public class ContactModel implements Serializable {
    public String id;
    public String queryDomainCode;               //查询所在域编码
    public String queryDomainTag;                //查询所在域鼎政
    /**
     * Defaults to false until a caller sets it.
     */
    public boolean queryedDomainIsDing = false;  //查询域是否是鼎政


    public String domainCode;              //域编码
    public String domainTag;               //鼎政策略

    public String tenantId;
    public String userId;
    public String name;                          //姓名
    public String account;
    public String firstAlphabat;                 //首字母
    public String orgName;                       //组织名称

    public String avatar;                        //人员头像
    public String sexCode;
    public String sexDesc;

    public String addSrcCode;
    public String addSrcDesc;
    public String memoName;                      //备注名
    /**
     * This is the same model that convertToStaff hands to the Staff it builds.
     */
    public Staff.VisibilityModel visibilityServiceTypeModel;//服务调用可见性

    public void setVisibilityServiceTypeModel(Staff.VisibilityModel visibilityServiceTypeModel) {
        this.visibilityServiceTypeModel = visibilityServiceTypeModel;
    }

    public Staff.VisibilityModel getVisibilityServiceTypeModel() {
        return visibilityServiceTypeModel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getFirstAlphabat() {
        return firstAlphabat;
    }

    public void setFirstAlphabat(String firstAlphabat) {
        this.firstAlphabat = firstAlphabat;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSexCode() {
        return sexCode;
    }

    public void setSexCode(String sexCode) {
        this.sexCode = sexCode;
    }

    public String getSexDesc() {
        return sexDesc;
    }

    public void setSexDesc(String sexDesc) {
        this.sexDesc = sexDesc;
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

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    /**
     * Identity is checked first. Then the exact runtime class must match, so an instance of a
     * subclass never equals a ContactModel. Only domainCode and userId are compared, so two
     * records that differ in name, avatar or memo still count as equal. The domainCode and userId
     * of this instance must be non-null, because equals is called on them. A null field on the
     * other object just yields false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ContactModel that = (ContactModel) o;

        if (!domainCode.equals(that.domainCode))
            return false;
        return userId.equals(that.userId);
    }

    /**
     * Combines the same two fields that equals uses, so equal objects always share a hash: 31 *
     * domainCode.hashCode() + userId.hashCode(). Changing either field while the object sits in a
     * HashSet or HashMap leaves it filed under its old hash, and it can no longer be found there.
     * Both fields must be non-null here as well.
     */
    @Override
    public int hashCode() {
        int result = domainCode.hashCode();
        result = 31 * result + userId.hashCode();
        return result;
    }

    /**
     * isOutDomainUser and displayName are not set here.
     * AttentionListModel.AttentionModel.convertToStaff, by contrast, derives the out-domain flag
     * from its two domain codes. id, tenantId, orgName, account, sex and add-source fields are not
     * carried over to the Staff.
     */
    public Staff convertToStaff() {
        Staff staffModel = new Staff();
        staffModel.setDomainCode(domainCode);
        staffModel.setMyDomainCode(queryDomainCode);

        staffModel.setAccountId(userId);
        staffModel.setName(name);
        staffModel.setAvatar(avatar);
        staffModel.setMemo(memoName);
        staffModel.setVisibilityModel(visibilityServiceTypeModel);
        return staffModel;
    }
}
