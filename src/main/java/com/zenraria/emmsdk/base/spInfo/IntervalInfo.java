/*
 * Supplies interval numbers for location, upload, network, retry and fence timing. Most methods
 * return fixed defaults. Three methods read stored settings through LocationInfo or StrategyPrefs
 * and fall back to a default when the value is empty or not positive.
 */
package com.zenraria.emmsdk.base.spInfo;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.consts.NsLog;

public class IntervalInfo {
  /*
   * 用于定位和上传位置的时间间隔值：分钟
   */
  public static int getCachedLocateInterval(Context mInstance) {
    // A stored 45 gives 45. An empty value gives 30. A stored 45.5 passes Double.valueOf but fails
    // Integer.valueOf, is logged, and also gives 30.
    String IntervalTemp = LocationInfo.getLocationTimeInterval();
    NsLog.d("IntervalInfo", "cached interval:" + IntervalTemp);
    if (!TextUtils.isEmpty(IntervalTemp)) {
      double value = Double.valueOf(IntervalTemp);
      NsLog.d("IntervalInfo", "cached interval minute:" + value);
      try {
        return Integer.valueOf(IntervalTemp);
      } catch (Exception e) {
        NsLog.d("IntervalInfo", " get LocateInterval error " + e.toString());
      }
    }
    return 30;
  }

  public static int getDefaultUploadInterval() {
    return 60 * 2;
  }

  public static int getDefaultGpsInterval() {
    return 30;
  }

  public static int getDefaultNetInterval() {
    return 60 * 2;
  }

  public static int getDefaultRetryInterval() {
    return 60 * 2;
  }

  public static int getMinimumInterval() {
    return 1;
  }

  public static int getFenceIntervalOrDefault(Context context) {
    int interval = LocationInfo.getFenceInterval();
    // Any stored fence interval of 0 or below falls back to 5.
    if (interval <= 0) {
      interval = 5;
    }
    return interval;
  }

  public static int getDefaultTinyInterval() {
    return 10;
  }

  public static int getDefaultSmallInterval() {
    return 30;
  }

  public static int getDefaultShortInterval() {
    return 30;
  }

  public static int getDefaultLocateInterval() {
    return 60;
  }

  public static int getOnNetInterval(Context context) {
    // A stored onnet frequency of 0 or below falls back to 120.
    int interval = StrategyPrefs.getIntervalFrequency("onnet");
    if (interval <= 0) {
      interval = 60 * 2;
    }
    return interval;
  }

  public static int getDefaultLongInterval() {
    return 60;
  }

  public static int getFenceIntervalDefault() {
    // Same lookup and fallback to 5 as getFenceIntervalOrDefault, without a Context parameter.
    int interval = LocationInfo.getFenceInterval();
    if (interval <= 0) {
      interval = 5;
    }
    return interval;
  }
}
