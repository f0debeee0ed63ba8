package com.alibaba.taurus.networkdiagnostic.bbd;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

/**
 * Adds a RawConfig slot to DiagnosisSettingItem to satisfy RawConfigHolder. The config is stored
 * and returned, and the item logic shown does not read it.
 */
public class DiagnosisSettingItem$$Impl extends DiagnosisSettingItem implements RawConfigHolder {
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
