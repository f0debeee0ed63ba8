/*
 * Holds the result of a visibility check between a viewing user and a viewed user in a tenant: an
 * error flag with its message, the overall visibility flag and a list of service type entries. The
 * accessors pass fields straight through, and the class and its nested OperatorModel are
 * Serializable, matching SearchStaff, which holds one.
 */
package com.alibaba.taurus.model;

import java.io.Serializable;
import java.util.List;

public class VisibilityModel implements Serializable {
    public boolean dataError;
    public String dataErrorMsg;
    public List<OperatorModel> serviceTypeModels;
    /**
     * The ids are boxed Longs, so their getters return null when a value was never set.
     */
    public Long tenantId;
    public Long vieweeUserId;
    public Long viewUserId;
    public boolean visibility;

    public void setServiceTypeModels(List<OperatorModel> serviceTypeModels) {
        this.serviceTypeModels = serviceTypeModels;
    }

    /**
     * Each entry holds one service type's code, description and info message.
     */
    public static class OperatorModel implements Serializable {
        public String serviceTypeCode;
        public String serviceTypeDesc;
        public String serviceTypeInfoMsg;

        public void setServiceTypeCode(String serviceTypeCode) {
            this.serviceTypeCode = serviceTypeCode;
        }

        public void setServiceTypeDesc(String serviceTypeDesc) {
            this.serviceTypeDesc = serviceTypeDesc;
        }

        public void setServiceTypeInfoMsg(String serviceTypeInfoMsg) {
            this.serviceTypeInfoMsg = serviceTypeInfoMsg;
        }

        public String getServiceTypeCode() {
            return serviceTypeCode;
        }

        public String getServiceTypeDesc() {
            return serviceTypeDesc;
        }

        public String getServiceTypeInfoMsg() {
            return serviceTypeInfoMsg;
        }
    }

    /**
     * A boolean getter named with get rather than is; it returns dataError unchanged.
     */
    public boolean getDataError() {
        return dataError;
    }

    public String getDataErrorMsg() {
        return dataErrorMsg;
    }

    public Long getTenantId() {
        return tenantId;
    }


    public List<OperatorModel> getServiceTypeModels() {
        return serviceTypeModels;
    }

    public Long getVieweeUserId() {
        return vieweeUserId;
    }

    public Long getViewUserId() {
        return viewUserId;
    }

    public boolean isVisibility() {
        return visibility;
    }

}
