/*
 * Backs the DynamicSoContainer interface with a RawConfig. setRawConfig stores the config, and
 * each slot getter reads one key from it through SlotUtils, passing this object along. The "value"
 * key yields a list of DynamicSoInfo plugins and the "x86Keep" key yields a list of strings.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.dso;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.List;

public class DynamicSoContainer$$Impl implements RawConfigHolder, EmptyImplMark, DynamicSoContainer {
  /**
   * Holds the config that every slot getter reads on each call. It stays null until setRawConfig
   * is called.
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

  @Override
  @Slot(value = "value", defaultValue = SlotDefaultValue.EMPTY, description = "")
  public List<DynamicSoInfo> getSoInfos() {
    // The interface's @Slot names no key, so the key "value" is used here. Entries are requested
    // as DynamicSoInfo, named both by its full type name and by its class.
    return SlotUtils.getPluginValues(this.rawConfig, "value", this, "com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoInfo", DynamicSoInfo.class);
  }

  @Override
  @Slot(value = "x86Keep", defaultValue = SlotDefaultValue.EMPTY, description = "")
  public List<String> getX86KeepList() {
    return SlotUtils.getStringValues(this.rawConfig, "x86Keep", this);
  }

  @Override
  public boolean isEmpty() {
    // Answers true whatever the config holds.
    return true;
  }
}
