package com.alibaba.dinggov.bundle.contact.condition;

import java.util.ArrayList;
import java.util.List;

/**
 * A request for sensitive staff properties, such as a mobile number: the data type ("personal"
 * or organizational), the staff member and the property codes asked for.
 */
public class SensitiveDataRequestCondition {
    private final String dataType;
    private final String tenantId;
    private final String employeeCode;
    private final String organizationCode;
    private final List<String> propertyCodes;

    private SensitiveDataRequestCondition(Builder builder) {
        dataType = builder.dataType;
        tenantId = builder.tenantId;
        employeeCode = builder.employeeCode;
        organizationCode = builder.organizationCode;
        propertyCodes = builder.propertyCodes;
    }

    public String getDataType() {
        return dataType;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public List<String> getPropertyCodes() {
        return propertyCodes;
    }

    public static class Builder {
        private String dataType;
        private String tenantId;
        private String employeeCode;
        private String organizationCode;
        private final List<String> propertyCodes = new ArrayList<>();

        public Builder setDataType(String dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setScope(String scope) {
            return setDataType(scope);
        }

        public Builder setTenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Builder setEmployeeCode(String employeeCode) {
            this.employeeCode = employeeCode;
            return this;
        }

        public Builder setStaffId(String staffId) {
            return setEmployeeCode(staffId);
        }

        public Builder setAccountId(String accountId) {
            return setEmployeeCode(accountId);
        }

        public Builder setOrganizationCode(String organizationCode) {
            this.organizationCode = organizationCode;
            return this;
        }

        public Builder setPropertyCode(String propertyCode) {
            propertyCodes.add(propertyCode);
            return this;
        }

        public Builder setFieldName(String fieldName) {
            return setPropertyCode(fieldName);
        }

        public SensitiveDataRequestCondition build() {
            return new SensitiveDataRequestCondition(this);
        }
    }
}
