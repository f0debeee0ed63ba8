package com.alibaba.android.dingtalk.userbase;

/**
 * The string values are the switch lookup keys. A constant can be renamed, but its value must stay
 * the same.
 */
public class NoLoginSwitchKey {

    public static final String DEEP_LINK_NAVIGATOR_OPTIMIZE_ENABLE = "deep_link_navigator_optimize_enable";

    public static final String VIDEO_CONF_COMMAND_ANDROID = "video_conf_command_android";
}
