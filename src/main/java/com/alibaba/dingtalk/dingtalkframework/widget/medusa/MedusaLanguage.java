/*
 * One language entry in AppMedusaContainer's supportLanguages list: a REQUIRED code and title,
 * plus an optional "required" string.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.medusa;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;

@RegisterPlugin
public interface MedusaLanguage {
  @Slot(value = "code", defaultValue = SlotDefaultValue.REQUIRED)
  String getCode();

  @Slot("required")
  String getRequired();

  @Slot(value = "title", defaultValue = SlotDefaultValue.REQUIRED)
  String getTitle();
}
