package com.zenraria.permission;

/**
 * 处理权限请求的接口
 */
public interface PermissionRequestHandle {
}
