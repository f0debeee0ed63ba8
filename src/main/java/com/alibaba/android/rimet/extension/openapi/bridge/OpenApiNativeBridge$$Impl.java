/*
 * Extends OpenApiNativeBridge with a RawConfig field reachable through the RawConfigHolder setter
 * and getter, and adds no other behavior.
 */
package com.alibaba.android.rimet.extension.openapi.bridge;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class OpenApiNativeBridge$$Impl extends OpenApiNativeBridge implements RawConfigHolder {
  private RawConfig rawConfig;

  @Override
  public void setRawConfig(RawConfig rawConfig) {
    this.rawConfig = rawConfig;
  }

  @Override
  public RawConfig getRawConfig() {
    return this.rawConfig;
  }
}
