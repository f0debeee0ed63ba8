package com.alibaba.taurus.web.core.utils;

/**
 * One device permission of an app as stored for the user (UserPermissionUtils): openPermission
 * is what the server grants the app, userPermission what the user allowed.
 */
public class UserAppIdPermission {
    public String code;
    public String name;
    public boolean openPermission;
    public boolean userPermission;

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

    public boolean isOpenPermission() {
        return openPermission;
    }

    public void setOpenPermission(boolean openPermission) {
        this.openPermission = openPermission;
    }

    public boolean isUserPermission() {
        return userPermission;
    }

    public void setUserPermission(boolean userPermission) {
        this.userPermission = userPermission;
    }
}
