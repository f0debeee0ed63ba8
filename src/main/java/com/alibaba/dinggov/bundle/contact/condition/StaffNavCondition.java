package com.alibaba.dinggov.bundle.contact.condition;

/**
 * Which member's page to open and where the user came from. The member is given by its staff,
 * user or account id (the same id); the origin by its source, add-source or from-type code.
 */
public class StaffNavCondition {
    private final String staffId;
    private final String source;

    private StaffNavCondition(Builder builder) {
        this.staffId = builder.staffId;
        this.source = builder.source;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getSource() {
        return source;
    }

    public static class Builder {
        private String staffId;
        private String source;

        public Builder setStaffId(String staffId) {
            this.staffId = staffId;
            return this;
        }

        public Builder setUserId(String userId) {
            return setStaffId(userId);
        }

        public Builder setAccountId(String accountId) {
            return setStaffId(accountId);
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setAddSrcCode(String addSrcCode) {
            return setSource(addSrcCode);
        }

        public Builder setFromType(String fromType) {
            return setSource(fromType);
        }

        public StaffNavCondition build() {
            return new StaffNavCondition(this);
        }
    }
}
