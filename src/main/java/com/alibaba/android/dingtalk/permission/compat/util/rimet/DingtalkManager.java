package com.alibaba.android.dingtalk.permission.compat.util.rimet;

/**
 * Holds the host's PermissionInterface, which the application installs at start; until then the
 * permission module runs on its defaults.
 */
public class DingtalkManager {

    private static final DingtalkManager INSTANCE = new DingtalkManager();

    private volatile PermissionInterface permissionInterface;

    private DingtalkManager() {
    }

    public static DingtalkManager getInstance() {
        return INSTANCE;
    }

    public PermissionInterface getPermissionInterface() {
        return permissionInterface;
    }

    public void setPermissionInterface(PermissionInterface permissionInterface) {
        this.permissionInterface = permissionInterface;
    }
}
