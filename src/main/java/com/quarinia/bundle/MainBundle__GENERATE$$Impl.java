/*
 * Concrete form of the bundle class that only adds storage for the raw configuration passed
 * through RawConfigHolder.
 */
package com.quarinia.bundle;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class MainBundle__GENERATE$$Impl extends MainBundle__GENERATE implements RawConfigHolder {
  /**
   * Stays null until setRawConfig is called; the getter returns the same reference.
   */
  private RawConfig rawConfig;

  @Override
  public void setRawConfig(RawConfig rawConfig) {
    this.rawConfig = rawConfig;
  }

  @Override
  public RawConfig getRawConfig() {
    return rawConfig;
  }
}
