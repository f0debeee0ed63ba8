/*
 * Backs AppMedusaContainer with a RawConfig read through SlotUtils. It exposes two REQUIRED
 * strings, "dataSource" and "defaultLanguage", and an optional "supportLanguages" list built as
 * MedusaLanguage plugins. Each getter reads its own key independently. Nothing checks that
 * defaultLanguage appears among supportLanguages.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.medusa;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.List;

public class AppMedusaContainer$$Impl implements RawConfigHolder, EmptyImplMark, AppMedusaContainer {
  /**
   * Stays null until setRawConfig runs. All three getters read it on every call rather than
   * caching values, so replacing it changes later results.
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
  @Slot(value = "dataSource", defaultValue = SlotDefaultValue.REQUIRED, description = "")
  public String getDataSource() {
    return SlotUtils.getStringValue(this.rawConfig, "dataSource", this);
  }

  @Override
  @Slot(value = "defaultLanguage", defaultValue = SlotDefaultValue.REQUIRED, description = "")
  public String getDefaultLanguage() {
    return SlotUtils.getStringValue(this.rawConfig, "defaultLanguage", this);
  }

  @Override
  @Slot(value = "supportLanguages", defaultValue = SlotDefaultValue.EMPTY, description = "")
  public List<MedusaLanguage> getSupportLanguages() {
    // Language entries are requested by MedusaLanguage's full type name and by its class. Each
    // entry exposes code, title and required.
    return SlotUtils.getPluginValues(this.rawConfig, "supportLanguages", this, "com.alibaba.dingtalk.dingtalkframework.widget.medusa.MedusaLanguage", MedusaLanguage.class);
  }

  @Override
  public boolean isEmpty() {
    // True no matter what the config contains.
    return true;
  }
}
