/*
 * Supplies the grouped setting items that SettingItemViewHolder renders, or null for none.
 */
package com.alibaba.taurus.user.kit.setting

import com.alibaba.taurus.user.interfaze.setting.SettingItemGroup

internal interface SettingItemGroupContainer {
    val groups: List<SettingItemGroup>?
}
