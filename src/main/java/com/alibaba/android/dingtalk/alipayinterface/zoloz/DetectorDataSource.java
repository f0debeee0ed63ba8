/*
 * Exposes a detector id, plus an enabled flag and a token that can both be read and written.
 */
package com.alibaba.android.dingtalk.alipayinterface.zoloz;

public interface DetectorDataSource {
  boolean isEnabled();

  void setEnabled(boolean enabled);

  String getDetectorId();

  String getToken();

  void setToken(String token);
}
