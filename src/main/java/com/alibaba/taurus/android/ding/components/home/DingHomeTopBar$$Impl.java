/*
 * Supplies DingHomeTopBar with its prototype settings by reading string slots out of a RawConfig
 * kept in a field. Each getter passes the stored config, its own slot key and this object to
 * SlotUtils.getStringValue, so the values returned reflect whatever config setRawConfig last
 * stored. The key used in each getter matches the value of its @Slot annotation, and each
 * annotation declares an empty default.
 */
package com.alibaba.taurus.android.ding.components.home;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

/**
 * The abstract top bar builds its PrototypeParser from this, so with this class the parser is
 * handed these overriding getters.
 */
public class DingHomeTopBar$$Impl extends DingHomeTopBar implements RawConfigHolder, EmptyImplMark {
  /**
   * Null until setRawConfig is called; every slot getter reads from it.
   */
  private RawConfig rawConfig;
  
  @Override
  public boolean isEmpty() {
    // Returns true unconditionally, whatever config has been set.
    return true;
  }
  
  @Override
  public void setRawConfig(RawConfig rawConfig) {
    this.rawConfig = rawConfig;
  }
  
  @Override
  public RawConfig getRawConfig() {
    return this.rawConfig;
  }
  
  @Override
  @Slot(value = "taurus_prototype_code", defaultValue = SlotDefaultValue.EMPTY, description = "")
  public String getCode() {
    // The key passed here has to stay identical to the @Slot value above; the getters below follow
    // the same pattern.
    return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_code", this);
  }
  
  @Override
  @Slot(value = "taurus_prototype_extension_id", defaultValue = SlotDefaultValue.EMPTY, description = "")
  public String getExtensionId() {
    return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_extension_id", this);
  }
  
  @Override
  @Slot(value = "taurus_prototype_extension_type", defaultValue = SlotDefaultValue.EMPTY, description = "")
  public String getExtensionType() {
    return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_extension_type", this);
  }
  
  @Override
  @Slot(value = "taurus_prototype_payloads", defaultValue = SlotDefaultValue.EMPTY, description = "")
  public String getPayloads() {
    return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_payloads", this);
  }
  
  @Override
  @Slot(value = "taurus_prototype_constraints", defaultValue = SlotDefaultValue.EMPTY, description = "")
  public String getConstraints() {
    return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_constraints", this);
  }
  
  @Override
  @Slot(value = "taurus_prototype_launch_params", defaultValue = SlotDefaultValue.EMPTY, description = "")
  public String getLaunchParams() {
    return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_launch_params", this);
  }
}
