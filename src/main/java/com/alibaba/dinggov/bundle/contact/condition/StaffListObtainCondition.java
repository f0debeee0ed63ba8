package com.alibaba.dinggov.bundle.contact.condition;

import java.util.List;

/**
 * Which staff members to fetch in one call: by account ids (the builder also takes them as staff
 * ids) or by employee codes, with whether left and disabled members are included. Flags the fetch
 * does not send are accepted and ignored.
 */
public class StaffListObtainCondition {
    private final List<String> accountIds;
    private final List<String> employeeCodes;
    private final List<String> orgIds;
    private final String tenantId;
    private final int obtainMode;
    private final boolean needEmployeePositionLines;
    private final boolean needBaseProperties;
    private final boolean includeLeft;
    private final boolean includeDisabled;

    private StaffListObtainCondition(Builder builder) {
        accountIds = builder.accountIds;
        employeeCodes = builder.employeeCodes;
        orgIds = builder.orgIds;
        tenantId = builder.tenantId;
        obtainMode = builder.obtainMode;
        needEmployeePositionLines = builder.needEmployeePositionLines;
        needBaseProperties = builder.needBaseProperties;
        includeLeft = builder.includeLeft;
        includeDisabled = builder.includeDisabled;
    }

    public List<String> getAccountIds() {
        return accountIds;
    }

    public List<String> getEmployeeCodes() {
        return employeeCodes;
    }

    public List<String> getOrgIds() {
        return orgIds;
    }

    public String getTenantId() {
        return tenantId;
    }

    public int getObtainMode() {
        return obtainMode;
    }

    public boolean isNeedEmployeePositionLines() {
        return needEmployeePositionLines;
    }

    public boolean isNeedBaseProperties() {
        return needBaseProperties;
    }

    public boolean isEnableVisibility() {
        return true;
    }

    public boolean isEnableOrganizationVisibility() {
        return true;
    }

    public boolean isInSide() {
        return true;
    }

    public boolean isOutSide() {
        return false;
    }

    /** Disabled members are included. */
    public boolean isSuspend() {
        return includeDisabled;
    }

    /** Members who left are included. */
    public boolean isDelete() {
        return includeLeft;
    }

    public static class Builder {
        private List<String> accountIds;
        private List<String> employeeCodes;
        private List<String> orgIds;
        private String tenantId;
        private int obtainMode;
        private boolean needEmployeePositionLines;
        private boolean needBaseProperties;
        private boolean includeLeft;
        private boolean includeDisabled;

        /** Starts from a copy of every field of condition. */
        public Builder from(StaffListObtainCondition condition) {
            accountIds = condition.accountIds;
            employeeCodes = condition.employeeCodes;
            orgIds = condition.orgIds;
            tenantId = condition.tenantId;
            obtainMode = condition.obtainMode;
            needEmployeePositionLines = condition.needEmployeePositionLines;
            needBaseProperties = condition.needBaseProperties;
            includeLeft = condition.includeLeft;
            includeDisabled = condition.includeDisabled;
            return this;
        }

        public Builder setAccountIds(List<String> accountIds) {
            this.accountIds = accountIds;
            return this;
        }

        public Builder setStaffIds(List<String> staffIds) {
            return setAccountIds(staffIds);
        }

        public Builder setIncludeLeft(boolean include) {
            this.includeLeft = include;
            return this;
        }

        public Builder setIncludeDisabled(boolean include) {
            this.includeDisabled = include;
            return this;
        }

        public Builder setIncludeJob(boolean include) {
            this.needEmployeePositionLines = include;
            return this;
        }

        public Builder setIncludeStaffInfo(boolean include) {
            this.needBaseProperties = include;
            return this;
        }

        public Builder setLimit(int limit) {
            return this;
        }

        public Builder setIncludeAttention(boolean include) {
            return this;
        }

        public Builder setIncludeSelf(boolean include) {
            return this;
        }

        public Builder setIncludeHidden(boolean include) {
            return this;
        }

        public Builder setIncludeOrgs(boolean include) {
            return this;
        }

        public StaffListObtainCondition build() {
            return new StaffListObtainCondition(this);
        }
    }
}
