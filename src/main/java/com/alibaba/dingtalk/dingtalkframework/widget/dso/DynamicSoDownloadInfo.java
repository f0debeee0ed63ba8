/*
 * Download record for one native library build: url, size and hash, all marked REQUIRED. It is
 * registered without a plugin name, and DynamicSoInfo refers to it once per ABI.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.dso;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;

@RegisterPlugin
public interface DynamicSoDownloadInfo {
  @Slot(value = "url", defaultValue = SlotDefaultValue.REQUIRED)
  String getUrl();

  @Slot(value = "size", defaultValue = SlotDefaultValue.REQUIRED)
  Long getSize();

  @Slot(value = "hash", defaultValue = SlotDefaultValue.REQUIRED)
  String getHash();
}
