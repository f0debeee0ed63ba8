/*
 * Holds the parameters for querying an organization's child organizations and employees, assembled
 * through the nested Builder. Callers chain Builder setters, each returning the same Builder, and
 * then call build(), which passes the builder to the private constructor. The condition exposes
 * only getters, so it cannot change after build. Unset fields keep the Builder defaults:
 * includeOrgs true, recursive and includeInactive false, and every String null. The nested
 * SubOrgAndEmployType annotation holds three string constants.
 */
package com.alibaba.taurus.user.interfaze.condition;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SubOrgAndEmployQueryCondition {
    private String orgId;
    private boolean includeOrgs;
    private String parentOrgId;
    private String keyword;
    private boolean recursive;
    private boolean includeInactive;
    private String scope;

    /**
     * Copies all seven fields from the builder. Every field is a boolean or an immutable String,
     * so a builder reused after build() does not change conditions that are already built.
     */
    private SubOrgAndEmployQueryCondition(Builder builder) {
        this.keyword = builder.keyword;
        this.parentOrgId = builder.parentOrgId;
        this.orgId = builder.orgId;
        this.includeOrgs = builder.includeOrgs;
        this.recursive = builder.recursive;
        this.includeInactive = builder.includeInactive;
        this.scope = builder.scope;
    }

    public String getScope() {
        return scope;
    }

    public boolean getIncludeInactive() {
        return includeInactive;
    }

    public String getOrgId() {
        return orgId;
    }

    public boolean getRecursive() {
        return recursive;
    }

    public String getParentOrgId() {
        return parentOrgId;
    }

    public boolean getIncludeOrgs() {
        return includeOrgs;
    }

    public String getKeyword() {
        return keyword;
    }

    public static class Builder {
        private String keyword;
        private String parentOrgId;
        private String orgId;
        /**
         * Organisations are included unless a caller passes false to setIncludeOrgs, while the two
         * flags below start false.
         */
        private boolean includeOrgs = true;
        private boolean recursive = false;
        private boolean includeInactive = false;
        private String scope;

        public Builder setScope(String scope) {
            this.scope = scope;
            return this;
        }

        public Builder setRecursive(boolean recursive) {
            this.recursive = recursive;
            return this;
        }

        public Builder setIncludeInactive(boolean includeInactive) {
            this.includeInactive = includeInactive;
            return this;
        }

        public Builder setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public Builder setParentOrgId(String parentOrgId) {
            this.parentOrgId = parentOrgId;
            return this;
        }

        public Builder setIncludeOrgs(boolean includeOrgs) {
            this.includeOrgs = includeOrgs;
            return this;
        }

        public Builder setOrgId(String orgId) {
            this.orgId = orgId;
            return this;
        }

        public SubOrgAndEmployQueryCondition build() {
            return new SubOrgAndEmployQueryCondition(this);
        }
    }

    /**
     * SOURCE retention means the annotation is dropped at compile time. Its constants are
     * compile-time String constants, so they are inlined wherever they are used.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SubOrgAndEmployType {
        String ORG = "org";
        String EMP = "emp";
        String ALL = "all";
    }
}
