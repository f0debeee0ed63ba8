/*
 * Adds RawConfigHolder to the generated bundle by holding one RawConfig; getRawConfig returns
 * whatever setRawConfig last stored, or null before any call.
 */
package com.galteno.dingtalk.sdk;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class MainBundle__GENERATE$$Impl extends MainBundle__GENERATE implements RawConfigHolder {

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
