/*
 * Holds one page of special-attention entries together with their paging fields. Each entry can
 * turn itself into a Staff for person-facing screens or into a ContactModel for contact lists.
 * Both conversions build a new object from the entry's public fields at the moment of the call.
 */
package com.alibaba.dinggov.bundle.contact.model;

import android.text.TextUtils;

import java.util.List;

public class AttentionListModel {
    public String nextIndex;
    public Integer totalSize;
    public Integer pageSize;

    public List<AttentionModel> specialAttentionList;

    public static class AttentionModel {

        public String accountId;
        public String avatar;
        public String name;
        public String memo;

        public String displayName;
        public String domainCode;
        public String myDomainCode;
        public Boolean domainIsDing;
        public String firstAlphabet;

        public Staff.VisibilityModel visibilityServiceTypeModel;

        /**
         * The entry's own fields map one-to-one onto Staff setters, except for isOutDomainUser.
         * That flag is derived by comparing domainCode with myDomainCode. For example, "a" and "b"
         * give true, and two equal codes give false. TextUtils.equals treats two nulls as equal,
         * so an entry with both codes null counts as in-domain. domainIsDing and firstAlphabet are
         * not carried over to the Staff.
         */
        public Staff convertToStaff() {
            Staff staffModel = new Staff();
            staffModel.setAccountId(accountId);
            staffModel.setAvatar(avatar);
            staffModel.setName(name);
            staffModel.setMemo(memo);
            staffModel.setDisplayName(displayName);
            staffModel.setDomainCode(domainCode);
            staffModel.setMyDomainCode(myDomainCode);
            staffModel.setIsOutDomainUser(!TextUtils.equals(domainCode, myDomainCode));
            staffModel.setVisibilityModel(visibilityServiceTypeModel);
            return staffModel;
        }

        /**
         * The Boolean domainIsDing is read as false when null before it is assigned to the primitive
         * queryedDomainIsDing. id, tenantId and orgName are left unset.
         */
        public ContactModel convertToContact() {
            ContactModel contactModel = new ContactModel();
            contactModel.userId = accountId;
            contactModel.domainCode = domainCode;
            // The entry's myDomainCode becomes the contact's queryDomainCode, which is the domain
            // of the side doing the query.
            contactModel.queryDomainCode = myDomainCode;
            contactModel.name = name;
            contactModel.memoName = memo;
            contactModel.queryedDomainIsDing = Boolean.TRUE.equals(domainIsDing);
            contactModel.firstAlphabat = firstAlphabet;
            contactModel.avatar = avatar;
            contactModel.visibilityServiceTypeModel = visibilityServiceTypeModel;
            return contactModel;
        }
    }

}
