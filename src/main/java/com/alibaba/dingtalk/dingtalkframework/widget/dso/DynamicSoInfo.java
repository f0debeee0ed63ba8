/*
 * One dynamic native library entry: a REQUIRED name plus optional armeabi and arm64-v8a download
 * records, listed by DynamicSoContainer. The ABI slots carry no defaultValue here and appear as
 * EMPTY in the Impl.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.dso;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;

@RegisterPlugin
public interface DynamicSoInfo {
  @Slot(value = "name", defaultValue = SlotDefaultValue.REQUIRED)
  String getName();

  @Slot("armeabi")
  DynamicSoDownloadInfo getArmeabiDownloadInfo();

  @Slot("arm64-v8a")
  DynamicSoDownloadInfo getArm64V8aDownloadInfo();
}
