package com.alibaba.dinggov.bundle.contact.condition;

/**
 * Which staff member to fetch and how. The member is given by account id (the builder also takes
 * it as access token, uid or user id), by employee code or by account name. The obtain mode
 * picks cache, remote or both (16, 4096). Flags the fetch does not send are accepted and ignored.
 */
public class StaffObtainCondition {
    private final String accountId;
    private final String accountName;
    private final String employeeCode;
    private final String tenantId;
    private final String orgId;
    private final int obtainMode;
    private final boolean useCache;
    private final boolean needEmployeePositionLines;
    private final boolean needBaseProperties;
    private final boolean enableVisibility;
    private final boolean enableOrganizationVisibility;

    private StaffObtainCondition(Builder builder) {
        accountId = builder.accountId;
        accountName = builder.accountName;
        employeeCode = builder.employeeCode;
        tenantId = builder.tenantId;
        orgId = builder.orgId;
        obtainMode = builder.obtainMode;
        useCache = builder.useCache;
        needEmployeePositionLines = builder.needEmployeePositionLines;
        needBaseProperties = builder.needBaseProperties;
        enableVisibility = builder.enableVisibility;
        enableOrganizationVisibility = builder.enableOrganizationVisibility;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getOrgId() {
        return orgId;
    }

    public int getObtainMode() {
        return obtainMode;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public boolean isNeedEmployeePositionLines() {
        return needEmployeePositionLines;
    }

    public boolean isNeedBaseProperties() {
        return needBaseProperties;
    }

    public boolean isEnableVisibility() {
        return enableVisibility;
    }

    public boolean isEnableOrganizationVisibility() {
        return enableOrganizationVisibility;
    }

    /** The cache key flags: staff inside or outside the domain, suspended or deleted. */
    public boolean isInSide() {
        return true;
    }

    public boolean isOutSide() {
        return false;
    }

    public boolean isSuspend() {
        return false;
    }

    public boolean isDelete() {
        return false;
    }

    public static class Builder {
        private String accountId;
        private String accountName;
        private String employeeCode;
        private String tenantId;
        private String orgId;
        private int obtainMode;
        private boolean useCache = true;
        private boolean needEmployeePositionLines;
        private boolean needBaseProperties;
        private boolean enableVisibility = true;
        private boolean enableOrganizationVisibility = true;

        public Builder setAccessToken(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder withAccessToken(String accountId) {
            return setAccessToken(accountId);
        }

        public Builder setUid(String accountId) {
            return setAccessToken(accountId);
        }

        public Builder setUserId(String accountId) {
            return setAccessToken(accountId);
        }

        public Builder setEmployeeCode(String employeeCode) {
            this.employeeCode = employeeCode;
            return this;
        }

        public Builder setAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public Builder setOrgId(String orgId) {
            this.orgId = orgId;
            return this;
        }

        public Builder setTenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Builder setObtainFlags(int obtainMode) {
            this.obtainMode = obtainMode;
            return this;
        }

        public Builder setObtainFlag(int obtainMode) {
            return setObtainFlags(obtainMode);
        }

        public Builder setObtainType(int obtainMode) {
            return setObtainFlags(obtainMode);
        }

        public Builder withFlags(int obtainMode) {
            return setObtainFlags(obtainMode);
        }

        public Builder setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public Builder setForceRemote(boolean forceRemote) {
            return setUseCache(!forceRemote);
        }

        public Builder setNeedEmployeePositionLines(boolean need) {
            this.needEmployeePositionLines = need;
            return this;
        }

        public Builder setNeedBaseProperties(boolean need) {
            this.needBaseProperties = need;
            return this;
        }

        public Builder setEnableVisibility(boolean enable) {
            this.enableVisibility = enable;
            return this;
        }

        public Builder withStaffPropertyVisibility(boolean enable) {
            return setEnableVisibility(enable);
        }

        public Builder withOrganizationVisibility(boolean enable) {
            this.enableOrganizationVisibility = enable;
            return this;
        }

        public Builder setNeedJobs(boolean need) {
            return setNeedEmployeePositionLines(need);
        }

        public Builder setNeedOrganizations(boolean need) {
            return setNeedBaseProperties(need);
        }

        public Builder withIncludeSubOrgs(boolean include) {
            return this;
        }

        public Builder withIncludeChildren(boolean include) {
            return this;
        }

        public StaffObtainCondition build() {
            return new StaffObtainCondition(this);
        }
    }
}
