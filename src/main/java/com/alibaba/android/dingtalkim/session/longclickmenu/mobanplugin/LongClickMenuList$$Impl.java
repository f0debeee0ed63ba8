/*
 * Implements LongClickMenuList on top of a RawConfig that the framework hands in through
 * setRawConfig. getMenuList resolves the EpSessionMenu plugin values listed under the "value" key
 * of that config. The class also marks itself as an empty implementation, both through
 * EmptyImplMark and through isEmpty.
 */
package com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpSessionMenu;

import java.util.List;

public class LongClickMenuList$$Impl implements LongClickMenuList, RawConfigHolder, EmptyImplMark {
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
  @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "value")
  public List<EpSessionMenu> getMenuList() {
      return SlotUtils.getPluginValues(rawConfig, "value", this, "", EpSessionMenu.class);
  }

  @Override
  public boolean isEmpty() {
    // Always reports empty, whether or not getMenuList finds any entries in the config.
    return true;
  }
}
