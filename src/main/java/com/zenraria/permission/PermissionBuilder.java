package com.zenraria.permission;

/**
 * 构建权限申请流程的接口
 */
public interface PermissionBuilder extends PermissionRequest2<PermissionBuilder> {
}
