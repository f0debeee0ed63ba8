package com.alibaba.taurus.web.core.open.jsapi.navigator.model;

import java.util.List;

/**
 * Server answer to the app permission request: the links an app may open and the device
 * permissions it is granted.
 */
public class AppPermissionResult {
    private List<OpenLink> openLinkList;
    private List<DevicePermission> devicePermissionList;

    public List<OpenLink> getOpenLinkList() {
        return openLinkList;
    }

    public void setOpenLinkList(List<OpenLink> openLinkList) {
        this.openLinkList = openLinkList;
    }

    public List<DevicePermission> getDevicePermissionList() {
        return devicePermissionList;
    }

    public void setDevicePermissionList(List<DevicePermission> devicePermissionList) {
        this.devicePermissionList = devicePermissionList;
    }

    public String toString() {
        return "AppPermissionResult:openLinkList=" + openLinkList + " devicePermissionList=" + devicePermissionList;
    }

    /**
     * Schemes (one string, see OpenLinkPermission.parseSchemes) that an app may open.
     */
    public static class OpenLink {
        private String scheme;

        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }
    }

    public static class DevicePermission {
        private String code;
        private String name;
        private boolean hasPermission;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isHasPermission() {
            return hasPermission;
        }

        public void setHasPermission(boolean hasPermission) {
            this.hasPermission = hasPermission;
        }
    }
}
