/*
 * A concrete WorkNavPlugin whose configuration getters each read one string slot from the
 * RawConfig held here. Every getter passes its own key, which matches its Slot annotation,
 * together with this to SlotUtils.getStringValue. setRawConfig must be called before the getters
 * can read any configuration. isEmpty always reports true.
 */
package com.alibaba.taurus.web.kit.work;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class WorkNavPlugin$$Impl extends WorkNavPlugin implements RawConfigHolder, EmptyImplMark {
  /**
   * Stays null until setRawConfig is called.
   */
  private RawConfig rawConfig;

  @Override
  public void setRawConfig(RawConfig rawConfig) {
    this.rawConfig = rawConfig;
  }

  @Override
  public RawConfig getRawConfig() {
    return this.rawConfig;
  }

  /**
   * The key in the call body must equal the annotation's value for the slot to resolve. The
   * declared default is EMPTY.
   */
  @Override
  @Slot(
      defaultValue = SlotDefaultValue.EMPTY,
      description = "",
      value = "taurus_prototype_code"
  )
  public String getCode() {
    return SlotUtils.getStringValue(rawConfig, "taurus_prototype_code", this);
  }

  @Override
  @Slot(
      defaultValue = SlotDefaultValue.EMPTY,
      description = "",
      value = "taurus_prototype_extension_id"
  )
  public String getExtensionId() {
    return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_id", this);
  }

  @Override
  @Slot(
      defaultValue = SlotDefaultValue.EMPTY,
      description = "",
      value = "taurus_prototype_extension_type"
  )
  public String getExtensionType() {
    return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_type", this);
  }

  @Override
  @Slot(
      defaultValue = SlotDefaultValue.EMPTY,
      description = "",
      value = "taurus_prototype_payloads"
  )
  public String getPayloads() {
    return SlotUtils.getStringValue(rawConfig, "taurus_prototype_payloads", this);
  }

  @Override
  @Slot(
      defaultValue = SlotDefaultValue.EMPTY,
      description = "",
      value = "taurus_prototype_constraints"
  )
  public String getConstraints() {
    return SlotUtils.getStringValue(rawConfig, "taurus_prototype_constraints", this);
  }

  @Override
  @Slot(
      defaultValue = SlotDefaultValue.EMPTY,
      description = "",
      value = "taurus_prototype_launch_params"
  )
  public String getLaunchParams() {
    return SlotUtils.getStringValue(rawConfig, "taurus_prototype_launch_params", this);
  }

  /**
   * Always true, whatever the config holds.
   */
  @Override
  public boolean isEmpty() {
    return true;
  }
}
