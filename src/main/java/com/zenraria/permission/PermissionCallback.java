package com.zenraria.permission;

import java.util.List;

/**
 * 权限请求结果回调
 */
public interface PermissionCallback {

    /**
     * 授权通过
     *
     * @param requestCode 请求码
     * @param permission  授权列表
     */
    void onGranted(int requestCode, List<String> permission);

    /**
     * 授权拒绝
     *
     * @param requestCode      请求码
     * @param deniedPermission 被拒绝的授权列表
     */
    void onDenied(int requestCode, List<String> deniedPermission);
}
