/*
 * Checks and requests for the settings the EMM agent relies on: notification access,
 * accessibility, usage statistics, default launcher, background popups and keep-alive permissions.
 * Each is* query has a matching open* or set* call that leads the user to that setting, several
 * queries also take a simpleCheck flag, and startGuide begins the guide while isAllGuideComplete
 * reports its overall state.
 */
package com.zenraria.emmsdk.api;

public interface GuideManager {

    /**
     * 是否开启通知栏权限
     */
    boolean isNotificationAccessOpen();

    /**
     * 是否开启通知栏权限
     */
    boolean isNotificationAccessOpen(boolean simpleCheck);

    /**
     * 是否开启辅助功能
     */
    boolean isAccessibilityOpen();

    /**
     * 是否开启应用使用统计
     */
    boolean isUsageStatOpen();

    /**
     * 是否开启应用使用统计
     */
    boolean isUsageStatOpen(boolean simpleCheck);

    /**
     * 是否为EMM默认启动器
     */
    boolean isEmmDefaultLauncher();

    /**
     * 是否为EMM默认启动器
     */
    boolean isEmmDefaultLauncher(boolean simpleCheck);

    /**
     * 开启后台弹出窗口权限
     */
    void requestBackgroundPopupsPermission();

    /**
     * 打开通知列表
     */
    void openNotificationPermission();

    /**
     * 打开辅助功能列表
     */
    void openAccessibility();

    /**
     * 打开应用使用统计
     */
    void openUsageStatPermission();

    /**
     * 设置默认启动器
     */
    void setDefaultLauncher();

    /**
     * 打开保活相关权限
     */
    void openKeepAlivePermissions();

    /**
     * 是否全部完成了引导
     */
    public boolean isAllGuideComplete();

    /**
     * 开始引导
     */
    boolean startGuide();
}
