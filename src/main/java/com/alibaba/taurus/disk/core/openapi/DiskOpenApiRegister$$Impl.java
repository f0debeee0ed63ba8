/*
 * Adds RawConfig storage to DiskOpenApiRegister through the RawConfigHolder contract. getRawConfig
 * returns whatever setRawConfig last stored, and null before the first call.
 */
package com.alibaba.taurus.disk.core.openapi;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

/**
 * **** 内部实现，请勿使用 ****
 * @see RawConfigHolder
 */
public class DiskOpenApiRegister$$Impl extends DiskOpenApiRegister implements RawConfigHolder {
  private RawConfig rawConfig;

  @Override
  public void setRawConfig(RawConfig config) {
    this.rawConfig = config;
  }

  @Override
  public RawConfig getRawConfig() {
    return rawConfig;
  }
}
