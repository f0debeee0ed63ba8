/*
 * Extends SettingItemGroup and keeps a RawConfig handed in through RawConfigHolder. It answers
 * getSettingItems by asking SlotUtils for the plugin values registered under the same slot key as
 * the parent's @Slot annotation, typed as SettingItem.
 */
package com.alibaba.taurus.user.interfaze.setting;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.List;

public class SettingItemGroup$$Impl extends SettingItemGroup implements RawConfigHolder {
   private RawConfig rawConfig;

   @Override
   public void setRawConfig(RawConfig rawConfig) {
      this.rawConfig = rawConfig;
   }

   @Override
   public RawConfig getRawConfig() {
      return rawConfig;
   }

   @Override
   @Slot(
      defaultValue = SlotDefaultValue.EMPTY,
      description = "",
      value = "setting_item_group_get_items"
   )
   public List<SettingItem> getSettingItems( ) {
      // The key string here must match the slot value on this method and in SettingItemGroup.
      // rawConfig is passed exactly as setRawConfig left it, so it is null if that was never
      // called.
      return SlotUtils.getPluginValues(rawConfig, "setting_item_group_get_items", this, "", SettingItem.class);
   }
}
