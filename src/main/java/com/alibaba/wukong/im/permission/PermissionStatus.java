package com.alibaba.wukong.im.permission;

/** The values of {@link PermissionObject#status}: 0 when the permission is on for the members. */
public enum PermissionStatus {
    STATUS_OPEN(0);

    private final int mValue;

    PermissionStatus(int value) {
        mValue = value;
    }

    public int typeValue() {
        return mValue;
    }
}
