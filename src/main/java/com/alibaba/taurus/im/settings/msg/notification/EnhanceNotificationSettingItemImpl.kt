/*
 * Adds RawConfig storage to the enhanced-notification setting item. The framework's config is kept
 * in a field and returned as given, or null until setRawConfig has run.
 */
package com.alibaba.taurus.im.settings.msg.notification

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

class EnhanceNotificationSettingItemImpl : EnhanceNotificationSettingItem(), RawConfigHolder {

  private var rawConfig: RawConfig? = null

  override fun setRawConfig(rawConfig: RawConfig) {
    this.rawConfig = rawConfig
  }

  override fun getRawConfig(): RawConfig? {
    return this.rawConfig
  }
}
