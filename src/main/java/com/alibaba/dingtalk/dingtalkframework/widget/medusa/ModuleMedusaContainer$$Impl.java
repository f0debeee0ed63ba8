/*
 * Backs ModuleMedusaContainer with a RawConfig that exposes one REQUIRED string under the key
 * "value", read through SlotUtils.getStringValue.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.medusa;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class ModuleMedusaContainer$$Impl implements RawConfigHolder, EmptyImplMark, ModuleMedusaContainer {
  private RawConfig rawConfig;

  @Override
  public void setRawConfig(RawConfig rawConfig) {
    this.rawConfig = rawConfig;
  }

  @Override
  public RawConfig getRawConfig() {
    return this.rawConfig;
  }

  @Override
  @Slot(value = "value", defaultValue = SlotDefaultValue.REQUIRED, description = "")
  public String getValue() {
    // The interface's @Slot names no key, so the key "value" is used here. This matches how
    // DynamicSoContainer's unnamed list slot is read.
    return SlotUtils.getStringValue(this.rawConfig, "value", this);
  }

  @Override
  public boolean isEmpty() {
    // Answers true regardless of the config.
    return true;
  }
}
