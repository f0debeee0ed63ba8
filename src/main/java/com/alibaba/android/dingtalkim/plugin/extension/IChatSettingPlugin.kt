package com.alibaba.android.dingtalkim.plugin.extension

import com.alibaba.android.dingtalk.plugin.IPlugin
import com.alibaba.android.dingtalk.plugin.annotation.Plugin
import com.alibaba.android.dingtalkim.plugin.host.IChatSettingHost

/**
 * 聊天设置插件类型
 *
 */
@Plugin(type = "chat_setting")
interface IChatSettingPlugin : IPlugin {

    /** 加人的动作来自来源 */
    fun addMembersFromSource(host: IChatSettingHost, uids: MutableList<Long>?, source: String?): Boolean

    /** 是否有添加成员事件 */
    fun addMembers(host: IChatSettingHost, uids: MutableList<Long>?): Boolean

    /** 是否展示相关设置项 */
    enum class SettingItem {
        /** 二维码 */
        QrCode,
    }

    /** 判断相关设置项是否展示 */
    fun isSettingItemVisible(host: IChatSettingHost, settingItem: SettingItem): Boolean?

    /** 是否展示相关设置项 */
    enum class ManagerSettingItem {
        /** 群可查找 */
        GroupCanBeSearched,

        /** 验证开关 */
        GroupValidate,

        /** 群入群验证方式 */
        GroupEnterType,
    }

    /** 判断相关设置项是否展示 */
    fun isManagerSettingItemVisible(
        host: IChatSettingHost,
        settingItem: ManagerSettingItem
    ): Boolean?
}
