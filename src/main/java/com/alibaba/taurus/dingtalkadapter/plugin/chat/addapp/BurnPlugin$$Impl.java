/*
 * Backs BurnPlugin's ExtensionPrototype getters with a RawConfig supplied via setRawConfig. Each
 * String getter reads one taurus_prototype_* key through SlotUtils.getStringValue, and
 * getSortIndex reads the sort integer. isEmpty always returns true.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class BurnPlugin$$Impl extends BurnPlugin implements RawConfigHolder, EmptyImplMark {
  /**
   * Stays null until setRawConfig is called. Getters read it at call time, so values follow
   * whatever config was last set.
   */
  private RawConfig rawConfig;

  public void setRawConfig(RawConfig rawConfig) {
    this.rawConfig = rawConfig;
  }

  public RawConfig getRawConfig() {
    return this.rawConfig;
  }

  @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_code")
  @Override
  public String getCode() {
    // The key string matches the Slot annotation's value above, and this instance is handed to
    // SlotUtils along with it.
    return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_code", this);
  }

  @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_extension_id")
  @Override
  public String getExtensionId() {
    return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_extension_id", this);
  }

  @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_extension_type")
  @Override
  public String getExtensionType() {
    return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_extension_type", this);
  }

  @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_payloads")
  @Override
  public String getPayloads() {
    return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_payloads", this);
  }

  @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_constraints")
  @Override
  public String getConstraints() {
    return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_constraints", this);
  }

  @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_launch_params")
  @Override
  public String getLaunchParams() {
    return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_launch_params", this);
  }

  @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "sort")
  @Override
  public Integer getSortIndex() {
    RawConfig rawConfig = this.rawConfig;
    // A local copy keeps the null check and the getInteger call on the same reference. With no
    // config, the sort index is null.
    return rawConfig == null ? null : rawConfig.getInteger("sort", SlotUtils.getConditionCommander(this));
  }

  @Override
  public boolean isEmpty() {
    // Returns true no matter what config is held.
    return true;
  }
}
