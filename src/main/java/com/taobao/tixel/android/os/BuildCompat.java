/*
 * Static checks of the running device's API level against fixed SDK thresholds.
 */
package com.taobao.tixel.android.os;

import android.os.Build;

public class BuildCompat {

  public static boolean isQOrLater() {
    // Strictly greater than 28, so true from API 29 upward.
    return 28 < Build.VERSION.SDK_INT;
  }

  public static boolean isNougatMr1OrLater() {
    return 25 <= Build.VERSION.SDK_INT;
  }
}
