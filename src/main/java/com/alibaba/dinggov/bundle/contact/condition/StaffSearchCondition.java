package com.alibaba.dinggov.bundle.contact.condition;

import java.util.ArrayList;
import java.util.List;

/**
 * A staff search: keywords, the tenant and domain, and the organizations, divisions and business
 * strips to search in or under. Organization codes given with cascade are searched with their
 * sub-organizations. Flags the search does not send are accepted and ignored.
 */
public class StaffSearchCondition {
    private final String tenantId;
    private final String domainCode;
    private final String appId;
    private final String type;
    private final String cooperationCode;
    private final String nameKeywords;
    private final String propertyValueKeywords;
    private final String organizationCode;
    private final boolean cascade;
    private final boolean crossSearch;
    private final boolean includeDisabled;
    private final boolean needEmployeePositionLines;
    private final boolean needBaseProperties;
    private final boolean enableVisibility;
    private final boolean enableOrganizationVisibility;
    private final List<String> organizationCodes;
    private final List<String> cascadeDivisionCodes;
    private final List<String> cascadeBusinessStripCodes;

    private StaffSearchCondition(Builder b) {
        tenantId = b.tenantId;
        domainCode = b.domainCode;
        appId = b.appId;
        type = b.type;
        cooperationCode = b.cooperationCode;
        nameKeywords = b.nameKeywords;
        propertyValueKeywords = b.propertyValueKeywords;
        organizationCode = b.organizationCode;
        cascade = b.cascade;
        crossSearch = b.crossSearch;
        includeDisabled = b.includeDisabled;
        needEmployeePositionLines = b.needEmployeePositionLines;
        needBaseProperties = b.needBaseProperties;
        enableVisibility = b.enableVisibility;
        enableOrganizationVisibility = b.enableOrganizationVisibility;
        organizationCodes = b.organizationCodes;
        cascadeDivisionCodes = b.cascadeDivisionCodes;
        cascadeBusinessStripCodes = b.cascadeBusinessStripCodes;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public String getAppId() {
        return appId;
    }

    /** The organization type searched in. */
    public String getType() {
        return type;
    }

    public String getCooperationCode() {
        return cooperationCode;
    }

    public String getNameKeywords() {
        return nameKeywords;
    }

    public String getPropertyValueKeywords() {
        return propertyValueKeywords;
    }

    public String getOrganizationCode() {
        return cascade ? null : organizationCode;
    }

    public String getCascadeOrganizationCode() {
        return cascade ? organizationCode : null;
    }

    public List<String> getInOrganizationCodes() {
        return cascade ? null : organizationCodes;
    }

    public List<String> getCascadeOrganizationCodes() {
        return cascade ? organizationCodes : null;
    }

    public List<String> getInDivisionCodes() {
        return null;
    }

    public List<String> getCascadeDivisionCodes() {
        return cascadeDivisionCodes;
    }

    public List<String> getInBusinessStripCodes() {
        return null;
    }

    public List<String> getCascadeBusinessStripCodes() {
        return cascadeBusinessStripCodes;
    }

    /** "true" when users of other domains are searched too. */
    public String getContainOutDomainUser() {
        return Boolean.toString(crossSearch);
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

    public boolean isInSide() {
        return true;
    }

    public boolean isOutSide() {
        return crossSearch;
    }

    public boolean isSuspend() {
        return includeDisabled;
    }

    public boolean isDelete() {
        return false;
    }

    public static class Builder {
        private String tenantId;
        private String domainCode;
        private String appId;
        private String type;
        private String cooperationCode;
        private String nameKeywords;
        private String propertyValueKeywords;
        private String organizationCode;
        private boolean cascade;
        private boolean crossSearch;
        private boolean includeDisabled;
        private boolean needEmployeePositionLines;
        private boolean needBaseProperties;
        private boolean enableVisibility = true;
        private boolean enableOrganizationVisibility = true;
        private List<String> organizationCodes;
        private final List<String> cascadeDivisionCodes = new ArrayList<>();
        private final List<String> cascadeBusinessStripCodes = new ArrayList<>();

        public Builder tenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Builder setTenantId(String tenantId) {
            return tenantId(tenantId);
        }

        public Builder domainCode(String domainCode) {
            this.domainCode = domainCode;
            return this;
        }

        public Builder setDomainCode(String domainCode) {
            return domainCode(domainCode);
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder organizationType(String type) {
            this.type = type;
            return this;
        }

        public Builder setOrganizationType(String type) {
            return organizationType(type);
        }

        public Builder cooperationCode(String cooperationCode) {
            this.cooperationCode = cooperationCode;
            return this;
        }

        public Builder setCooperationCode(String cooperationCode) {
            return cooperationCode(cooperationCode);
        }

        public Builder nameKeywords(String nameKeywords) {
            this.nameKeywords = nameKeywords;
            return this;
        }

        public Builder setKeyword(String keyword) {
            return nameKeywords(keyword);
        }

        public Builder propertyValueKeywords(String keywords) {
            this.propertyValueKeywords = keywords;
            return this;
        }

        public Builder orgCode(String organizationCode) {
            this.organizationCode = organizationCode;
            return this;
        }

        public Builder setOrgCode(String organizationCode) {
            return orgCode(organizationCode);
        }

        public Builder setOrganizationCode(String organizationCode) {
            return orgCode(organizationCode);
        }

        public Builder setOrgId(String organizationCode) {
            return orgCode(organizationCode);
        }

        public Builder orgCodes(List<String> organizationCodes) {
            this.organizationCodes = organizationCodes;
            return this;
        }

        public Builder cascadeDivisionCode(String code) {
            if (code != null) {
                cascadeDivisionCodes.add(code);
            }
            return this;
        }

        public Builder cascadeBusinessStripCode(String code) {
            if (code != null) {
                cascadeBusinessStripCodes.add(code);
            }
            return this;
        }

        /** Searches the given organizations with their sub-organizations. */
        public Builder cascade(boolean cascade) {
            this.cascade = cascade;
            return this;
        }

        public Builder setIncludeSubOrg(boolean include) {
            return cascade(include);
        }

        public Builder setQueryChildren(boolean include) {
            return cascade(include);
        }

        public Builder crossSearch(boolean crossSearch) {
            this.crossSearch = crossSearch;
            return this;
        }

        public Builder setCrossOrganization(boolean crossSearch) {
            return crossSearch(crossSearch);
        }

        public Builder setIncludeDisabled(boolean include) {
            this.includeDisabled = include;
            return this;
        }

        public Builder showDisabled(boolean show) {
            return setIncludeDisabled(show);
        }

        /** True shows every staff property: the search goes without the staff-property visibility rules. */
        public Builder setStaffPropertyVisible(boolean visible) {
            this.enableVisibility = !visible;
            return this;
        }

        /** True shows every organization: the search goes without the organization visibility rules. */
        public Builder setOrganizationVisible(boolean visible) {
            this.enableOrganizationVisibility = !visible;
            return this;
        }

        public Builder setWithPosition(boolean with) {
            this.needEmployeePositionLines = with;
            return this;
        }

        public Builder setWithDetail(boolean with) {
            this.needBaseProperties = with;
            return this;
        }

        public Builder setWithExtInfo(boolean with) {
            return setWithDetail(with);
        }

        public Builder withOrgInfo(boolean with) {
            return this;
        }

        public Builder setWithOrgInfo(boolean with) {
            return this;
        }

        public Builder onlyActive(boolean only) {
            return this;
        }

        public Builder setActiveOnly(boolean only) {
            return this;
        }

        public Builder showStaff(boolean show) {
            return this;
        }

        public Builder setSearchByName(boolean byName) {
            return this;
        }

        public Builder setSearchByPinyin(boolean byPinyin) {
            return this;
        }

        public Builder setBizType(String bizType) {
            return this;
        }

        public Builder setScope(String scope) {
            return this;
        }

        public Builder setFilterCode(String filterCode) {
            return this;
        }

        public StaffSearchCondition build() {
            return new StaffSearchCondition(this);
        }
    }
}
