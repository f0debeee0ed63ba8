/*
 * Subclass of the JS bridge plugin holding a RawConfig, which setRawConfig stores and getRawConfig
 * returns unchanged.
 */
package com.alibaba.android.taurus.extension.open.js;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class TaurusOpenApiJsBridge$$Impl extends TaurusOpenApiJsBridge implements RawConfigHolder {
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
