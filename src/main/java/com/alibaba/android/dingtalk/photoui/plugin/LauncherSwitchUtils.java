/*
 * Boolean feature switches read from GaeaConfigInterface, each defaulting to true when unset.
 */
package com.alibaba.android.dingtalk.photoui.plugin;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;

public class LauncherSwitchUtils {

  /**
   * 统一封装的判断方法——直接描述 Key 字符串
   */
  private static boolean isSwitchOn(String key) {
    // Keys from LauncherSwitchConstants are looked up in the general group, and a missing key
    // yields true.
    return GaeaConfigInterface.getInstance().getBoolean("general", key, true);
  }

  public static boolean isWatermarkClockInStatisticsEnabled() {
    return isSwitchOn(LauncherSwitchConstants.WATERMARK_CLOCK_IN_STATISTICS);
  }

  /**
   * 是否默认开启：移除窗口 Android
   */
  public static boolean isRemoveWindowBgEnabled() {
    return isSwitchOn(LauncherSwitchConstants.REMOVE_WINDOW_BG);
  }

  public static boolean isImMessageNotificationAsync() {
    // Uses a GaeaConfigKey constant through the two-argument getBoolean instead of the general
    // group, still defaulting to true.
    return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_MESSAGE_NOTIFICATION_ASYNC, true);
  }

  /**
   * 是否开启收藏优化
   */
  public static boolean isFavoriteOptEnabled() {
    return isSwitchOn(LauncherSwitchConstants.FAVORITE_OPT);
  }
}
