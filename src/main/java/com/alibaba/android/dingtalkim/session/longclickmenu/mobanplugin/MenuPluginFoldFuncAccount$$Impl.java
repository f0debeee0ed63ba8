/*
 * Extends MenuPluginFoldFuncAccount with a RawConfig holder and uses that config to supply the
 * menu item's sort index.
 */
package com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class MenuPluginFoldFuncAccount$$Impl extends MenuPluginFoldFuncAccount implements RawConfigHolder {
  /**
   * Stays null until setRawConfig is called, and getSortIndex checks for that before reading it.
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

  @Override
  @Slot(defaultValue = SlotDefaultValue.EMPTY,
      description = "",
      value = "sort"
  )
  public Integer getSortIndex() {
    // With no config set this returns null; otherwise it reads the "sort" key and passes the
    // condition commander that SlotUtils gives for this instance.
    return rawConfig == null ? null : rawConfig.getInteger("sort", SlotUtils.getConditionCommander(this));
  }
}
