package com.alibaba.taurus.web.core.open.jsapi.program.model;

import java.util.List;

/**
 * Server answer to openProgram: appType 2 names a page by appId, appType 1 gives the sdf fields
 * of the app (the mobile home entry among them).
 */
public class ProgramResult {
    private int appType;
    private String appId;
    private List<SdfDataDTOSBean> sdfDataDTOS;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public List<SdfDataDTOSBean> getSdfDataDTOS() {
        return sdfDataDTOS;
    }

    public void setSdfDataDTOS(List<SdfDataDTOSBean> sdfDataDTOS) {
        this.sdfDataDTOS = sdfDataDTOS;
    }

    public static class SdfDataDTOSBean {
        private String fieldName;
        private String fieldValue;

        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getFieldValue() {
            return fieldValue;
        }

        public void setFieldValue(String fieldValue) {
            this.fieldValue = fieldValue;
        }
    }
}
