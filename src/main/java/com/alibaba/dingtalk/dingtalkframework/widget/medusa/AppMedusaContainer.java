/*
 * Slot contract registered as the plugin "appMedusa": a REQUIRED data source and default language,
 * plus an optional list of supported MedusaLanguage entries. The list's @Slot carries no
 * defaultValue, and the Impl records it as EMPTY.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.medusa;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;

import java.util.List;

@RegisterPlugin("appMedusa")
public interface AppMedusaContainer {
  @Slot(value = "dataSource", defaultValue = SlotDefaultValue.REQUIRED)
  String getDataSource();

  @Slot(value = "defaultLanguage", defaultValue = SlotDefaultValue.REQUIRED)
  String getDefaultLanguage();

  @Slot("supportLanguages")
  List<MedusaLanguage> getSupportLanguages();
}
