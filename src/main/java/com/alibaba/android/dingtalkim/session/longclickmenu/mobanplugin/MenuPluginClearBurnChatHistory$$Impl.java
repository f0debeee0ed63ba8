/*
 * Subclasses MenuPluginClearBurnChatHistory so that its sort position is read from the RawConfig
 * the framework supplies.
 */
package com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class MenuPluginClearBurnChatHistory$$Impl extends MenuPluginClearBurnChatHistory implements RawConfigHolder {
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
  @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "sort")
  public Integer getSortIndex() {
          // Returns null until a config has been set; otherwise it reads the integer under "sort",
          // with conditions resolved through the commander obtained for this instance.
          return rawConfig == null ? null : rawConfig.getInteger("sort", SlotUtils.getConditionCommander(this));
  }
}
