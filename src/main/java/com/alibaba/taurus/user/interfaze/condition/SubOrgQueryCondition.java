/*
 * Holds the parameters for a paged query of child organizations, built through the nested Builder
 * and passed to calls in OrgStaffMixQueryService and OrganizationService. The private constructor
 * copies all ten builder fields, so a condition can only be made by chaining Builder setters and
 * calling build(). After that, only getters are exposed. Unset values fall back to the Builder
 * defaults: includeSubOrgs true, mode "Normal", onlyDirect and showHidden false, and null for the
 * remaining strings.
 */
package com.alibaba.taurus.user.interfaze.condition;

public class SubOrgQueryCondition {
    private String parentOrgId;
    private String keyword;
    private boolean includeSubOrgs;
    private String orgId;
    private String sortField;
    private String pageToken;
    private String mode;
    private boolean onlyDirect;
    private boolean showHidden;
    private String namespace;




    /**
     * The assignment order differs from the field order but covers every field. A new field must
     * also be copied here, or it stays at its Java default.
     */
    private SubOrgQueryCondition(Builder builder) {
        parentOrgId = builder.parentOrgId;
        keyword = builder.keyword;
        orgId = builder.orgId;
        includeSubOrgs = builder.includeSubOrgs;
        mode = builder.mode;
        onlyDirect = builder.onlyDirect;
        showHidden = builder.showHidden;
        sortField = builder.sortField;
        namespace = builder.namespace;
        pageToken = builder.pageToken;
    }

    public String getSortField() {
        return sortField;
    }

    public String getPageToken() {
        return pageToken;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getMode() {
        return mode;
    }

    public String getNamespace() {
        return namespace;
    }

    public boolean getOnlyDirect() {
        return onlyDirect;
    }

    public String getKeyword() {
        return keyword;
    }

    public boolean getIncludeSubOrgs() {
        return includeSubOrgs;
    }

    public String getParentOrgId() {
        return parentOrgId;
    }

    public boolean getShowHidden() {
        return showHidden;
    }

    public static class Builder {
        private String parentOrgId;
        private String keyword;
        /**
         * Defaults to true, unlike the two flags below, so a query built with no setters includes
         * sub-organisations.
         */
        private boolean includeSubOrgs = true;
        private String orgId;
        private String sortField;
        private String pageToken;
        /**
         * mode starts as "Normal". Passing null to setMode stores null rather than restoring
         * "Normal".
         */
        private String mode = "Normal";
        private boolean onlyDirect = false;
        private boolean showHidden = false;
        private String namespace;

        public Builder setOnlyDirect(boolean onlyDirect) {
            this.onlyDirect = onlyDirect;
            return this;
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setMode(String mode) {
            this.mode = mode;
            return this;
        }

        public Builder setParentOrgId(String parentOrgId) {
            this.parentOrgId = parentOrgId;
            return this;
        }

        public Builder setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public Builder setIncludeSubOrgs(boolean includeSubOrgs) {
            this.includeSubOrgs = includeSubOrgs;
            return this;
        }

        public Builder setShowHidden(boolean showHidden) {
            this.showHidden = showHidden;
            return this;
        }

        public Builder setOrgId(String orgId) {
            this.orgId = orgId;
            return this;
        }

        public Builder setSortField(String sortField) {
            this.sortField = sortField;
            return this;
        }

        /**
         * pageToken stays null unless it is set, so a condition built without calling this carries
         * no token.
         */
        public Builder setPageToken(String pageToken) {
            this.pageToken = pageToken;
            return this;
        }

        public SubOrgQueryCondition build() {
            return new SubOrgQueryCondition(this);
        }
    }
}
