/*
 * Immutable staff-update record made through the nested Builder. Setters fill builder fields in
 * any order, build checks the required ones, and the private constructor copies every field
 * across, so each StaffUpdate that exists has passed those checks. The object itself offers
 * getters only.
 */
package com.alibaba.dinggov.bundle.contact.model;

import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.userinterface.R;

import java.io.Serializable;
import java.util.Date;

public class StaffUpdate implements Serializable {

    /**
     * Required: build rejects null, but an empty string passes.
     */
    private String tenantId;

    /**
     * Required; as with tenantId, only null is rejected.
     */
    private String accountId;

    /**
     * Required and non-empty: build checks it with TextUtils.isEmpty, which rejects both null and
     * an empty string.
     */
    private String staffCode;

    /**
     * Required and non-empty, checked the same way as staffCode.
     */
    private String staffName;
    /**
     * Optional, like every field other than the four above; build does not check it, so it may be
     * null.
     */
    private String jobLevelCode;
    /**
     * 身份证号
     */
    private String idNum;
    /**
     * 性别
     */
    private String sexCode;

    /**
     * 职务
     */
    private String postCode;

    private String marks;
    private String mobile;
    /**
     * Holds the Date object given to the builder, not a copy, so later changes to that Date show
     * through getBirthday.
     */
    private Date birthday;
    private String address;
    private String partyCode;

    private String avatar;

    public String getSexCode() {
        return this.sexCode;
    }

    public String getStaffCode() {
        return this.staffCode;
    }

    public String getAddress() {
        return this.address;
    }

    public Date getBirthday() {
        return this.birthday;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getIdNum() {
        return this.idNum;
    }

    public String getMarks() {
        return this.marks;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getJobLevelCode() {
        return this.jobLevelCode;
    }

    public String getPartyCode() {
        return this.partyCode;
    }

    public String getPostCode() {
        return this.postCode;
    }

    public String getStaffName() {
        return this.staffName;
    }

    /**
     * Private, so build is the only way to create an instance. It copies field by field, so later
     * setter calls on the same builder do not change an object already built.
     */
    private StaffUpdate(Builder builder) {
        tenantId = builder.tenantId;
        this.accountId = builder.accountId;
        this.staffCode = builder.staffCode;
        this.staffName = builder.staffName;
        this.jobLevelCode = builder.jobLevelCode;
        this.idNum = builder.idNum;
        this.sexCode = builder.sexCode;
        this.postCode = builder.postCode;
        this.marks = builder.marks;
        this.mobile = builder.mobile;
        this.birthday = builder.birthday;
        this.address = builder.address;
        this.partyCode = builder.partyCode;
        this.avatar = builder.avatar;
    }

    /**
     * Collects values through chained setters that each return this. A setter called twice keeps
     * the last value, and one builder can build several independent objects.
     */
    public static class Builder {
        private String accountId;

        private String staffCode;

        private String staffName;
        private String jobLevelCode;
        /**
         * 身份证号
         */
        private String idNum;
        /**
         * 性别
         */
        private String sexCode;

        /**
         * 职务
         */
        private String postCode;

        private String marks;
        private String mobile;
        private Date birthday;
        private String address;

        private String tenantId;
        private String partyCode;

        private String avatar;

        public Builder setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setTenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder setPartyCode(String partyCode) {
            this.partyCode = partyCode;
            return this;
        }

        public Builder setMarks(String marks) {
            this.marks = marks;
            return this;
        }

        public Builder setIdNum(String idNum) {
            this.idNum = idNum;
            return this;
        }

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder setJobLevelCode(String jobLevelCode) {
            this.jobLevelCode = jobLevelCode;
            return this;
        }

        public Builder setPostCode(String postCode) {
            this.postCode = postCode;
            return this;
        }

        public Builder setSexCode(String sexCode) {
            this.sexCode = sexCode;
            return this;
        }

        public Builder setStaffCode(String staffCode) {
            this.staffCode = staffCode;
            return this;
        }

        public Builder setStaffName(String staffName) {
            this.staffName = staffName;
            return this;
        }


        /**
         * Checks run in the order accountId, tenantId, staffCode, staffName, and the first failure
         * throws. With staffName empty and accountId null, the exception comes from accountId. All
         * four share one message read from the app's string resources through DinggovAppContext,
         * so the text does not name the failing field.
         */
        public StaffUpdate build() {
            if (this.accountId == null) {
                throw new RuntimeException(DinggovAppContext.getApplication().getString(R.string.taurus_user_param_error));
            }
            if (this.tenantId == null){
                throw new RuntimeException(DinggovAppContext.getApplication().getString(R.string.taurus_user_param_error));
            }
            if (TextUtils.isEmpty(this.staffCode)){
                throw new RuntimeException(DinggovAppContext.getApplication().getString(R.string.taurus_user_param_error));
            }
            if (TextUtils.isEmpty(this.staffName)){
                throw new RuntimeException(DinggovAppContext.getApplication().getString(R.string.taurus_user_param_error));
            }
            return new StaffUpdate(this);
        }

    }
}
