/*
 * Central table of string keys, flags and small numbers that the message adapter layer uses for
 * message extensions, preferences and remote config. Almost every member is a compile-time const,
 * which is inlined where it is used, so reading one never initializes the object. Only the
 * non-const members, the recall duration and the hour options, run initialization. That
 * initialization looks up ConfigSettingService through IMModule once.
 */
package com.alibaba.wukong.im.adapter.message.constant

import com.alibaba.wukong.im.adapter.service.ConfigSettingService
import com.alibaba.wukong.im.context.IMModule

object Constants {
    
    // Keys
    const val iconKey = "icon"
    const val groupDefaultIconKey = "groupDefaultIcon"
    const val cardInstanceIdKey = "cardInstanceId"
    const val miniAppIdKey = "miniAppId"
    const val widgetNameKey = "widgetName"

    //消息是否屏蔽的标记位
    const val messageShieldKey = "message_is_shield"
    //消息是否屏蔽的SharePreference key
    const val messageShieldPrefsKey = "sp_message_shield"

    const val statusOne=1
    const val statusZero=0

    const val typeOne =1
    const val typeZero =0

    const val errorCode=6003

    /**
     * decryptKey pairs with trueValue and falseValue, which are the strings "1" and "0" rather
     * than booleans, so stored flags must be compared as strings.
     */
    const val decryptKey="isDecrypt"
    const val trueValue="1"
    const val falseValue="0"

    //是否需要密文聊天 0:无需密文聊天，1；需要密文聊天
    const val openCryptoKey="open_crypto"
    const val systemMsgType= "system_msg"
    const val systemMsgValue = "1"

    const val readTimeKey="readTime"

//    小时
    const val hourFour = 4L
    const val hourTwelve = 12L
    const val hourTwentyThree = 23L
    
    // 消息撤回时长（毫秒），默认 1 天，读取一次
    private val recallDuration: Long = (IMModule.getInstance()
        .getService(ConfigSettingService::class.java)?.getString("msg_recall_duration", (24 * 60 * 60).toString())?.toLong() ?: (24 * 60 * 60L)) * 1000L

    /**
     * Returns a value computed once, when the object is initialized. The config entry
     * msg_recall_duration is read as seconds, defaulting to "86400", then parsed with toLong and
     * multiplied by 1000, so the default gives 86,400,000 ms. A missing service or a null entry
     * also falls back to 86400 seconds. Later config changes are not seen, and an entry that is
     * not a whole number makes toLong throw during initialization.
     */
    fun getRecallDurationMillis(): Long {
        return recallDuration
    }

    /**
     * Evaluates to "0", "4", "12", "23". Reading it is the first non-const access, so it triggers
     * object initialization, including the recall-duration config lookup.
     */
    val hourOptions: List<String> = listOf("0", hourFour.toString(), hourTwelve.toString(), hourTwentyThree.toString())
    
    // 升级拍摄插件
    const val shootingUpgradeSwitchKey = "taopai_sdk_upgrade_for_shooting_v3_enable"
    
    // 消息平台兼容
    const val replyCompatiblePlatformKey = "reply_compatible_platform"
    
    // 获取可选视频最大时长
    const val selectableVideoMaxDurationKey = "im_selectable_video_max_duration"
    
    // 群增加成员上屏受限
    const val groupAddMembersReportLimitKey = "group_add_members_upper_limit_to_report"
    
    // related to reply
    const val sourceMessageModelKey = "sourceMessageModel"
    const val sourceNickKey = "sourceNick"
    const val replyContentKey = "replyContent"
    const val replyContentNewKey = "replyContentNew"

    // related to image
    const val mediaIdKey = "mediaid"

    // related to file
    const val fileSizeKey = "f_size"
    const val fileNameKey = "f_name"
    const val attachmentsKey = "attachments"
    const val extensionKey = "extension"

    // related to message at
    const val atListJsonKey = "atListJson"
    const val atRoleListJsonKey = "atRoleListJson"
    const val msgAtRoleInfosKey = "key_msg_at_role_infos"

    // related to link
    const val linkTitleKey = "title"
    const val urlKey = "url"
    const val sourceUrlKey = "source_url"
    const val textKey = "text"
    /**
     * mediaKey and mediaIdKey are both "mediaid", and linkTitleKey and titleKey are both "title",
     * so either name reads and writes the same extension entry.
     */
    const val mediaKey = "mediaid"

    const val imType= "im"

    // related to location
    const val locationNameKey = "locationName"
    const val longitudeKey = "longitude"
    const val latitudeKey = "latitude"

    // related to video width/height
    const val videoWidthKey = "video_width"
    const val videoHeightKey = "video_height"

    // related to image width/height
    const val imageWidthKey = "image_width"
    const val imageHeightKey = "image_height"
    const val widthKey = "width"
    const val heightKey = "height"

    const val markdownMsgTypeKey = "markdownMsgType"
    const val markdownDataKey = "markdownData"
    const val markdownType = "markdown"
    const val markdownHasRecallKey = "markdown_hasRecall"
    const val newMarkdownKey = "new_markdown"
    const val nickMapKey = "nick_map"
    const val titleKey = "title"
    const val groupAddMemberInviterKey = "group_add_member_inviter"
    
    // Keys
    const val convertToMarkdownEnabledKey = "enable_convert_to_markdown_msg_android"
    const val hideAvatarKey = "hide_avatar"
    const val singleUrlKey = "single_url"
    const val singleTitleKey = "single_title"
    const val btnOrientationKey = "btn_orientation"
    const val btnJsonKey = "btn_json"
    const val uploadMonitorEnabledKey = "enable_upload_im_msg_monitor"
    
    // 在线/离线时延告警阈值
    const val onlineDelayAlarmThresholdKey = "online_delay_threshold_to_alarm"
    const val offlineDelayAlarmThresholdKey = "offline_delay_threshold_to_alarm"
    
    // 是否开启会话数据缓存
    const val conversationCacheEnabledKey = "use_conversation_cache_enable"
    const val convLastMsgCacheEnabledKey = "can_use_conv_last_msg_cache"
    const val convDegradeTypeKey = "key_conv_degrade_type"
    
    /**
     * Same text as falseValue and trueValue.
     */
    const val zeroString = "0"
    const val oneString = "1"
    
    const val realLastMsgKey = "real_last_msg"
}
