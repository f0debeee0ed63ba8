/*
 * Decides whether the UI should run in landscape from two sources: a fixed set of device models,
 * and a switch read from shared preferences. The switch is read once, in the static initializer,
 * when the class first loads. isLandscape combines the model check with that cached switch, so the
 * switch stays fixed for the life of the process. isLandModePreferred reads a separate preference
 * on every call, and supportsLandscape checks the orientation declared in the activity's manifest.
 */
package com.alibaba.dinggov.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.util.DeviceUtil;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

import java.util.HashSet;

class LandscapeUtils {

  /**
   * Model names compared against the device model, and only counted when the device is also a
   * Huawei.
   */
  private static final HashSet<String> landModels;
  private static final String landModeKey = "setting_land_mode";

  private static final String landSwitchKey = "pref_key_land_switch";
  private static boolean landSwitchEnabled = false;

  static {
    landModels = new HashSet<String>();
    landModels.add("CMR-AL19");
    landModels.add("CMR-W19");

    // init landSwitch
    final String token = LoginManager.getInstance().getAccessToken();
    // With an access token the key is the token followed by pref_key_land_switch, so each account
    // has its own switch; without one the bare key is read.
    if (token != null) {
      landSwitchEnabled =
          PreferenceUtils.getBooleanOrDefault(
              DinggovAppContext.getApplication(), token + landSwitchKey, false);
    } else {
      landSwitchEnabled =
          PreferenceUtils.getBooleanOrDefault(
              DinggovAppContext.getApplication(), landSwitchKey, false);
    }
  }

  public static boolean isLandscape() {
    // True for a listed Huawei model, or whenever the cached switch is on, on any device.
    return (DeviceUtil.isHuawei() && landModels.contains(Build.getMODEL()))
        || landSwitchEnabled == true;
  }

  public static boolean isLandModePreferred(Context context) {
    // A stored value wins; when nothing is stored the result falls back to the same model check
    // isLandscape uses.
    return PreferenceUtils.getBooleanOrDefault(
        context,
        landModeKey,
        DeviceUtil.isHuawei() && landModels.contains(Build.getMODEL()));
  }

  /**
   * An activity supports landscape unless its manifest entry fixes it to portrait.
   */
  public static boolean supportsLandscape(Activity activity) {
    try {
      int orientation = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation;
      // Any orientation other than these three portrait values counts as supporting landscape,
      // including unspecified, sensor and landscape.
      return orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
          && orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
          && orientation != ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
    } catch (PackageManager.NameNotFoundException e) {
      // An activity the package manager cannot resolve is treated as portrait-only.
      return false;
    }
  }
}
