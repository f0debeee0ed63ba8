/*
 * Slot contract registered as the plugin "dso": a list of DynamicSoInfo entries plus the "x86Keep"
 * string list, both read from config.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.dso;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;

import java.util.List;

@RegisterPlugin("dso")
public interface DynamicSoContainer {
  @Slot
  List<DynamicSoInfo> getSoInfos();

  @Slot("x86Keep")
  List<String> getX86KeepList();
}
