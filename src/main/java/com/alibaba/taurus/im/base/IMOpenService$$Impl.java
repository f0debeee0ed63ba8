/*
 * Empty implementation of IMOpenService. It only stores the RawConfig it is given, returns null
 * for the message service, and reports isEmpty as true.
 */
package com.alibaba.taurus.im.base;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;

public class IMOpenService$$Impl implements RawConfigHolder, EmptyImplMark, IMOpenService {

  private RawConfig rawConfig;

  @Override
  public void setRawConfig(RawConfig rawConfig) {
    this.rawConfig = rawConfig;
  }

  @Override
  public RawConfig getRawConfig() {
    return rawConfig;
  }

  /**
   * Callers receive null here, so they must check isEmpty or null before sending open messages.
   */
  @Override public IMOpenMessageService getMessageService() {
    return null;
  }

  @Override public boolean isEmpty() {
    return true;
  }
}
