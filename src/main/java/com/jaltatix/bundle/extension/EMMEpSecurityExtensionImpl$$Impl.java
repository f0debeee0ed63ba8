package com.jaltatix.bundle.extension;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

/**
 * Adds RawConfig storage to EMMEpSecurityExtensionImpl; getRawConfig returns null until
 * setRawConfig is called.
 */
public class EMMEpSecurityExtensionImpl$$Impl extends EMMEpSecurityExtensionImpl implements RawConfigHolder {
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
