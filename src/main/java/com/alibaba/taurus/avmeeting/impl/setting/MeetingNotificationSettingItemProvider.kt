/*
 * Supplies the meeting notification setting item: provideItem returns a new
 * MeetingNotificationSettingItem on each call, and init ignores its context.
 */
package com.alibaba.taurus.avmeeting.impl.setting

import android.content.Context
import com.alibaba.taurus.avmeeting.api.setting.ItemProvider
import com.alibaba.taurus.user.interfaze.setting.SettingItem

class MeetingNotificationSettingItemProvider : ItemProvider<Any>() {
    override fun init(context: Context?) {

    }

    override fun provideItem(): Any {
        return createSettingItem()
    }

    fun createSettingItem(): SettingItem {
        return MeetingNotificationSettingItem()
    }
}
