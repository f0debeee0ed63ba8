/*
 * Subclass of MainBundle that adds RawConfigHolder and keeps one RawConfig per instance.
 * getRawConfig returns null until setRawConfig is called.
 */
package com.jaltatix.bundle;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class MainBundle$$Impl extends MainBundle implements RawConfigHolder {
  private RawConfig mRawConfig;

  @Override
  public void setRawConfig(RawConfig config) {
    mRawConfig = config;
  }

  @Override
  public RawConfig getRawConfig() {
    return mRawConfig;
  }
}
