package com.alibaba.dinggov.bundle.contact.condition;

import java.util.ArrayList;
import java.util.List;

/**
 * An organization search: keywords, organization types, and the organizations, divisions and
 * business strips to search in or (with cascade) under.
 */
public class OrganizationSearchCondition {
    private final String nameKeywords;
    private final boolean cascade;
    private final boolean includeSubUnits;
    private final List<String> organizationCodes;
    private final List<String> organizationTypes;
    private final List<String> cascadeDivisionCodes;
    private final List<String> cascadeBusinessStripCodes;

    private OrganizationSearchCondition(Builder b) {
        nameKeywords = b.nameKeywords;
        cascade = b.cascade;
        includeSubUnits = b.includeSubUnits;
        organizationCodes = b.organizationCodes;
        organizationTypes = b.organizationTypes;
        cascadeDivisionCodes = b.cascadeDivisionCodes;
        cascadeBusinessStripCodes = b.cascadeBusinessStripCodes;
    }

    public String getTenantId() {
        return null;
    }

    public String getStatus() {
        return null;
    }

    public String getNameKeywords() {
        return nameKeywords;
    }

    public List<String> getGovOrganizationTypes() {
        return organizationTypes;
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

    public boolean isEnableOrganizationVisibility() {
        return true;
    }

    public boolean isNeedBaseProperties() {
        return true;
    }

    public boolean isNeedCascadeOrganizationEmployeeCount() {
        return includeSubUnits;
    }

    public boolean isNeedIsLeaf() {
        return true;
    }

    public boolean isNeedSupervisor() {
        return false;
    }

    public boolean isNeedOrganizationLine() {
        return true;
    }

    public boolean isNeedOrganizationNameLine() {
        return true;
    }

    public static class Builder {
        private String nameKeywords;
        private boolean cascade;
        private boolean includeSubUnits;
        private List<String> organizationCodes;
        private List<String> organizationTypes;
        private final List<String> cascadeDivisionCodes = new ArrayList<>();
        private final List<String> cascadeBusinessStripCodes = new ArrayList<>();

        public Builder nameKeywords(String nameKeywords) {
            this.nameKeywords = nameKeywords;
            return this;
        }

        public Builder orgCodes(List<String> organizationCodes) {
            this.organizationCodes = organizationCodes;
            return this;
        }

        public Builder orgTypes(List<String> organizationTypes) {
            this.organizationTypes = organizationTypes;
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

        public Builder cascade(boolean cascade) {
            this.cascade = cascade;
            return this;
        }

        public Builder includeSubUnits(boolean include) {
            this.includeSubUnits = include;
            return this;
        }

        public Builder crossSearch(boolean crossSearch) {
            return this;
        }

        public OrganizationSearchCondition build() {
            return new OrganizationSearchCondition(this);
        }
    }
}
