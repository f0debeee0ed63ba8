/*
 * Slot contract registered as the plugin "moduleMedusa", holding a single REQUIRED string slot
 * with no explicit key. Its Impl reads that slot from "value".
 */
package com.alibaba.dingtalk.dingtalkframework.widget.medusa;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;

@RegisterPlugin("moduleMedusa")
public interface ModuleMedusaContainer {
  @Slot(defaultValue = SlotDefaultValue.REQUIRED)
  String getValue();
}
