/*
 * Wraps the Android permission switches under the android key, the only branch saveAllStrategy
 * reads.
 */
package com.jaltatix.emm.stategy.entity.permission;

// 权限规则内容实体类
public class PermissionRuleContent {
    // 权限策略 Android 规则内容
    public PermissionAndroid android;

    public PermissionAndroid getAndroid() {
        return android;
    }

    public void setAndroid(PermissionAndroid android) {
        this.android = android;
    }
}
