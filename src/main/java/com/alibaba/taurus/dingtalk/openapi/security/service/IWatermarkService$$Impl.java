/*
 * Empty implementation of IWatermarkService: it keeps a RawConfig handed in through setRawConfig,
 * draws nothing, and reports isEmpty as true, in line with the EmptyImplMark marker it implements.
 */
package com.alibaba.taurus.dingtalk.openapi.security.service;

import android.app.Activity;
import android.view.View;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;

public class IWatermarkService$$Impl implements RawConfigHolder,
    EmptyImplMark, IWatermarkService {
  private RawConfig rawConfig;
  @Override
  public void setRawConfig(RawConfig rawConfig) {
    this.rawConfig = rawConfig;
  }

  @Override
  public RawConfig getRawConfig() {
    return rawConfig;
  }

  @Override
  public void drawNativeWaterMask(Activity activity, View waterMarkView, String url) {

  }

  @Override
  public boolean isEmpty() {
    return true;
  }
}
