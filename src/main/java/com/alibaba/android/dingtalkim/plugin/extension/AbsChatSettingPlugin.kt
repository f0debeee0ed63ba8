/*
 * Gives every IChatSettingPlugin method a default so a subclass overrides only what it needs: both
 * add-member calls return false, and both visibility checks return null instead of a Boolean.
 */
package com.alibaba.android.dingtalkim.plugin.extension

import com.alibaba.android.dingtalkim.plugin.host.IChatSettingHost

abstract class AbsChatSettingPlugin : IChatSettingPlugin {

    override fun addMembers(host: IChatSettingHost, uids: MutableList<Long>?): Boolean = false

    override fun addMembersFromSource(host: IChatSettingHost, uids: MutableList<Long>?, source: String?): Boolean = false

    override fun isManagerSettingItemVisible(host: IChatSettingHost, settingItem: IChatSettingPlugin.ManagerSettingItem): Boolean? {
        return null
    }

    override fun isSettingItemVisible(host: IChatSettingHost, settingItem: IChatSettingPlugin.SettingItem): Boolean? {
        return null
    }

}
