/*
 * Backs DynamicSoInfo with a RawConfig: a REQUIRED "name" string and two optional per-ABI download
 * records. Each record is requested from SlotUtils as a DynamicSoDownloadInfo under a key named
 * after its ABI, "armeabi" or "arm64-v8a". One library entry therefore yields at most two download
 * descriptions.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.dso;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class DynamicSoInfo$$Impl implements RawConfigHolder, EmptyImplMark, DynamicSoInfo {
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
  @Slot(value = "name", defaultValue = SlotDefaultValue.REQUIRED, description = "")
  public String getName() {
    return SlotUtils.getStringValue(this.rawConfig, "name", this);
  }

  @Override
  @Slot(value = "armeabi", defaultValue = SlotDefaultValue.EMPTY, description = "")
  public DynamicSoDownloadInfo getArmeabiDownloadInfo() {
    // Both ABI lookups pass the same arguments except the key string. Adding an ABI means another
    // getter with its own key, both here and in the interface.
    return SlotUtils.getPluginValue(this.rawConfig, "armeabi", this, "com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoDownloadInfo", DynamicSoDownloadInfo.class, false);
  }

  @Override
  @Slot(value = "arm64-v8a", defaultValue = SlotDefaultValue.EMPTY, description = "")
  public DynamicSoDownloadInfo getArm64V8aDownloadInfo() {
    // The key "arm64-v8a" contains hyphens, so the method name spells it V8a. This key must stay
    // in step with the interface's @Slot value.
    return SlotUtils.getPluginValue(this.rawConfig, "arm64-v8a", this, "com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoDownloadInfo", DynamicSoDownloadInfo.class, false);
  }

  @Override
  public boolean isEmpty() {
    // Answers true whatever the config holds.
    return true;
  }
}
