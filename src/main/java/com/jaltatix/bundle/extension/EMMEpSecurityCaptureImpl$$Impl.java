/*
 * Subclass of EMMEpSecurityCaptureImpl that adds RawConfigHolder by storing one RawConfig per
 * instance. getRawConfig returns null until setRawConfig is called.
 */
package com.jaltatix.bundle.extension;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class EMMEpSecurityCaptureImpl$$Impl extends EMMEpSecurityCaptureImpl implements RawConfigHolder {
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
