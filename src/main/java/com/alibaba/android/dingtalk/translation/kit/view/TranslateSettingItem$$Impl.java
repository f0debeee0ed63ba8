package com.alibaba.android.dingtalk.translation.kit.view;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

/**
 * The framework's instance of TranslateSettingItem, which holds the raw config that the framework gives it.
 */
public class TranslateSettingItem$$Impl extends TranslateSettingItem implements RawConfigHolder {
  /**
   * Set by the framework; getRawConfig returns null until setRawConfig has been called.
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
