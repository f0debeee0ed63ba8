package com.alibaba.dinggov.util;

import android.content.Context;

import com.alibaba.dinggov.DinggovAppContext;

/**
 * Toast 工具类
 */
@Deprecated
public class ToastHelper {

  // 禁止实例化
  private ToastHelper() {

  }

  /**
   * 弹出 toast
   * @param msg 提示内容
   */
  public static void showToast(String msg) {
    // Uses the application context, so it can be called without an Activity.
    ToastUtil.showToast(DinggovAppContext.getApplication(), msg);
  }

  public static void showToast(Context context, String msg) {
    ToastUtil.showToast(context, msg);
  }

  @Deprecated
  public static void noOp() {
    // no code
  }
}
