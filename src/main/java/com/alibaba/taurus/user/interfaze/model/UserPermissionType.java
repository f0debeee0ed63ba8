package com.alibaba.taurus.user.interfaze.model;

/**
 * The user permissions that the server grants and the settings keep.
 */
public enum UserPermissionType {
    PERMISSION_SECRET,
    PERMISSION_CREATE_GROUP,
    PERMISSION_SMS_DING,
    PERMISSION_PHONE_DING
}
