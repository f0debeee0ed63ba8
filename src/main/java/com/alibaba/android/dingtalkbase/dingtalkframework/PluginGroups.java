package com.alibaba.android.dingtalkbase.dingtalkframework;

/**
 * 预定义的插件分组
 *
 */
public interface PluginGroups {
    /**
     * Each value is a group key; changing a string changes the key for every user of that
     * constant.
     */
    String GROUP_WALLET = "wallet";
    String GROUP_QUANZI = "quanzi";
    String GROUP_KANKAN = "kankan";
    String GROUP_MAIL = "mail";
    String GROUP_CALENDAR = "calendar";
    String GROUP_TODO = "todo";

}
