/*
 * Key strings that LauncherSwitchUtils looks up in the general config group.
 */
package com.alibaba.android.dingtalk.photoui.plugin;

public class LauncherSwitchConstants {

  public static final String WATERMARK_CLOCK_IN_STATISTICS = "pic_view_watermark_clock_in_statistics";

  public static final String REMOVE_WINDOW_BG = "home_create_remove_window_bg_android";

  public static final String FAVORITE_OPT = "pic_view_favorite_opt_android";
}
