/*
 * Subclasses the image text extraction plugin to hold a RawConfig, which callers using the
 * RawConfigHolder interface set and later read back through this instance.
 */
package com.alibaba.android.dingtalk.photoui.moban.plugin;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

/*already implements the interface:RawConfigHolder*/
public class ExtractImgTextPlugin$$Impl extends ExtractImgTextPlugin implements RawConfigHolder {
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
