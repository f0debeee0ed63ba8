/*
 * Backs DynamicSoDownloadInfo with a RawConfig holding three REQUIRED keys: "url", "size" and
 * "hash". The two string keys go through SlotUtils.getStringValue, while size is read straight
 * from the config as a Long. DynamicSoInfo$$Impl asks SlotUtils for this type under its "armeabi"
 * and "arm64-v8a" keys.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.dso;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class DynamicSoDownloadInfo$$Impl implements RawConfigHolder, EmptyImplMark, DynamicSoDownloadInfo {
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
  @Slot(value = "url", defaultValue = SlotDefaultValue.REQUIRED, description = "")
  public String getUrl() {
    return SlotUtils.getStringValue(this.rawConfig, "url", this);
  }

  @Override
  @Slot(value = "size", defaultValue = SlotDefaultValue.REQUIRED, description = "")
  public Long getSize() {
    RawConfig config = this.rawConfig;
    // Unlike the string slots, size has its own null guard here. With no config the result is null
    // and no lookup happens. Otherwise getLong receives the condition commander that SlotUtils
    // derives from this object.
    return config == null ? null : config.getLong("size", SlotUtils.getConditionCommander(this));
  }

  @Override
  @Slot(value = "hash", defaultValue = SlotDefaultValue.REQUIRED, description = "")
  public String getHash() {
    return SlotUtils.getStringValue(this.rawConfig, "hash", this);
  }

  @Override
  public boolean isEmpty() {
    // Returns true regardless of the config's content.
    return true;
  }
}
