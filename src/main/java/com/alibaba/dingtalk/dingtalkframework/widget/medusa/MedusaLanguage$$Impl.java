/*
 * Backs MedusaLanguage with a RawConfig holding three string slots: "code" and "title", both
 * REQUIRED, and "required", which is EMPTY by default. Each is read through
 * SlotUtils.getStringValue with this object passed in, so the condition handling for all three
 * slots lives in SlotUtils.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.medusa;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class MedusaLanguage$$Impl implements RawConfigHolder, EmptyImplMark, MedusaLanguage {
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
  @Slot(value = "code", defaultValue = SlotDefaultValue.REQUIRED, description = "")
  public String getCode() {
    return SlotUtils.getStringValue(this.rawConfig, "code", this);
  }

  @Override
  @Slot(value = "required", defaultValue = SlotDefaultValue.EMPTY, description = "")
  public String getRequired() {
    // "required" is read as a String rather than a boolean, and its slot defaults to EMPTY.
    // Callers must parse the text themselves and handle it being unset.
    return SlotUtils.getStringValue(this.rawConfig, "required", this);
  }

  @Override
  @Slot(value = "title", defaultValue = SlotDefaultValue.REQUIRED, description = "")
  public String getTitle() {
    return SlotUtils.getStringValue(this.rawConfig, "title", this);
  }

  @Override
  public boolean isEmpty() {
    // Returns true whatever the config holds.
    return true;
  }
}
