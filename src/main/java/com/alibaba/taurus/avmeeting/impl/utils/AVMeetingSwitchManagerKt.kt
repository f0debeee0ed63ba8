/*
 * Reads feature switches and numeric limits from the ConfigService obtained through
 * BundlePlatform. It mostly falls back to the caller's default when the service is absent or a
 * value is blank or unparsable. Typed readers sit under many small getters, each of which fixes
 * one key and its default: string and boolean readers work in the "app_config" group, and boolean,
 * Int and Long gray readers use the bare key. Some defaults come from flavor string resources.
 * Most getters query the service on every call, but the ring-optimize and 60-second switches keep
 * their first result in a file-level cache for the rest of the process.
 */
@file:JvmName("AVMeetingSwitchManagerKt")

package com.alibaba.taurus.avmeeting.impl.utils

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.config.ConfigService
import com.obravex.meeting.api.logger.AMSDKLoggerLevel

/**
 * Used by the readers in this file for their log lines, and returned by getTag.
 */
private const val logTag = "AVMeetingSwitchManager"
/**
 * maxUsersKey is read through getRemoteConfig, while the other keys read in this file go through
 * the gray readers by their bare names.
 */
const val maxUsersKey = "avmeeting_max_users"
const val preJoinVoipKey = "meeting_config_video_preJoinVoip"
const val preJoinConferenceKey = "meeting_config_video_preJoinConference"
const val preCreateConferenceKey = "meeting_config_video_preCreateConference"
const val proximitySensorOptKey = "avmeeting_ProximitySensorOpt"
const val checkDisplayStateKey = "avmeeting_isCheckDisplayStateEnabled"
const val proximitySensorContinuedKey = "avmeeting_isProximitySensorContinued"
const val openLogLevelKey = "avmeeting_open_log_level"
const val optimizationRefreshUiKey = "avmeeting_optimization_refresh_ui"
const val limitMeetingNameInputTypeKey = "avmeeting_limitMeetingNameInputType"
const val fix52857448Key = "avmeeting_fix_52857448"
const val toAliveMaxDurationKey = "avmeeting_to_alive_max_duration"
const val enableMeetingToLiveKey = "avmeeting_enable_meeting_to_live"
const val enableMeetingRecordKey = "avmeeting_enable_meeting_record"
const val disableWebrtcLogAdapterKey = "disable_webrtc_log_adapter"

fun getTag(): String {
    return logTag
}

fun getInMeetingMaxUsersCount(): Int {
    val originValue = getRemoteConfig(maxUsersKey)
    // 300 is the fallback for a missing, unparsable or non-positive value. For example, "500"
    // gives 500, "abc" is logged and gives 300, and "0" or "-5" gives 300.
    var maxCountValue = 300
    if (!TextUtils.isEmpty(originValue)) {
        try {
            maxCountValue = originValue.toInt()
        } catch (e: Exception) {
            MeetingLogger.logException(logTag, "getInMeetingMaxUsersCount exception", e)
        }
    }
    if (maxCountValue <= 0) {
        maxCountValue = 300
    }
    return maxCountValue
}

/**
 * Looks the key up in the "app_config" group with defaultValue as the fallback. When no
 * ConfigService is registered it returns an empty string rather than defaultValue, which
 * getInMeetingMaxUsersCount treats as unset.
 */
fun getRemoteConfig(key: String, defaultValue: String = ""): String {
    val configService = BundlePlatform.getService(
        ConfigService::class.java
    )
    var configValue = ""
    if (configService != null) {
        configValue = configService!!.getStringConfigWithFallback("app_config", key, defaultValue)
        MeetingLogger.logDebug(logTag, "getRemoteConfig $key = $configValue")
    }
    return configValue
}

/**
 * Boolean counterpart of getRemoteConfig in the same group, except that a missing service here
 * yields defaultValue.
 */
fun getRemoteBoolConfig(key: String, defaultValue: Boolean = false): Boolean {
    val configService = BundlePlatform.getService(
        ConfigService::class.java
    )
    var enableOpt = defaultValue
    if (configService != null) {
        enableOpt = configService.getBooleanConfigOrDefault("app_config", key, defaultValue)
        MeetingLogger.logDebug(logTag, "getRemoteConfig $key = $enableOpt")
    }
    return enableOpt
}

/**
 * defaultValue is returned unchanged when the service is absent, and is otherwise handed to
 * getBooleanConfig as its fallback.
 */
fun getBoolGrayConf(key: String, defaultValue: Boolean = false): Boolean {
    val configService = BundlePlatform.getService(ConfigService::class.java)
    var enableOpt = defaultValue
    if (configService != null) {
        enableOpt = configService.getBooleanConfig(key, defaultValue)
        MeetingLogger.logDebug(logTag, "getBoolGrayConf $key = $enableOpt")
    }
    return enableOpt
}

fun getIntGrayConf(key: String, defaultValue: Int = 0): Int {
    val configService = BundlePlatform.getService(ConfigService::class.java)
    var value = defaultValue
    if (configService != null) {
        // Asks for an empty-string fallback so that a blank result means unset, which keeps
        // defaultValue. A non-integer such as "12a" is logged and also keeps it.
        val strValue = configService.getStringConfigOrDefault(key, "")
        MeetingLogger.logDebug(logTag, "getIntGrayConf $key = $strValue")
        if (!TextUtils.isEmpty(strValue)) {
            try {
                value = strValue.toInt()
            } catch (e: Exception) {
                MeetingLogger.logException(logTag, "getIntGrayConf $key = $strValue", e)
            }
        }
    }
    return value
}

fun getLongGrayConf(key: String, defaultValue: Long = 0): Long {
    val configService = BundlePlatform.getService(ConfigService::class.java)
    var value = defaultValue
    if (configService != null) {
        // Parses the same way as getIntGrayConf but to Long, so a value beyond Int range such as
        // "3000000000" parses, while blank or invalid text keeps defaultValue.
        val strValue = configService.getStringConfigOrDefault(key, "")
        MeetingLogger.logDebug(logTag, "getIntGrayConf $key = $strValue")
        if (!TextUtils.isEmpty(strValue)) {
            try {
                value = strValue.toLong()
            } catch (e: Exception) {
                MeetingLogger.logException(logTag, "getIntGrayConf $key = $strValue", e)
            }
        }
    }
    return value
}

/**
 * 接近传感器灰度控制
 */
val isProximitySensorOptEnabled: Boolean
    get() = getBoolGrayConf(
        proximitySensorOptKey, false
    )

/**
 * 灰度控制是否检查display状态
 */
val isCheckDisplayStateEnabled: Boolean
    get() = getBoolGrayConf(
        checkDisplayStateKey, true
    )

/**
 * 接近传感器默认灰度控制
 */
val isProximitySensorContinued: Boolean
    get() = getBoolGrayConf(proximitySensorContinuedKey, true)

/**
 * 线上SDK日志等级，默认INFO
 */
val openLogLevel: Int
    get() = getIntGrayConf(
        openLogLevelKey,
        AMSDKLoggerLevel.INFO.ordinal
    )

/**
 * 优化刷新会中UI
 */
fun isOptimizationRefreshUi(): Boolean =
    getBoolGrayConf(optimizationRefreshUiKey, true)

/**
 * 限制入会会议主题输入类型
 */
fun isLimitMeetingNameInputType(): Boolean =
    getBoolGrayConf(limitMeetingNameInputTypeKey, true)

/**
 * 是否开启AVCall 优化等待响铃逻辑
 */
private var ringOptimizeCache: Boolean? = null
/**
 * The switch is read once and kept for the life of the process, so later gray changes take no
 * effect until restart. The elvis fallback only satisfies the nullable type.
 */
fun isRingOptimizeEnabled(): Boolean {
    if (ringOptimizeCache == null) {
        ringOptimizeCache = getBoolGrayConf("avmeeting_enable_ring_optimize", true)
    }
    return ringOptimizeCache ?: true
}

/**
 * 是否开启会议开启直播
 */
fun isMeetingToLiveEnabled(): Boolean =
    getBoolGrayConf(enableMeetingToLiveKey, FlavorConfigUtils.getBooleanConfig(
        R.string.avmeeting_enable_meeting_to_live, true))

/**
 * 是否开启会议录制
 */
fun isMeetingRecordEnabled(): Boolean =
    getBoolGrayConf(enableMeetingRecordKey, FlavorConfigUtils.getBooleanConfig(
            R.string.avmeeting_enable_meeting_record, true))

/**
 * 是否开启 52857448 修复
 */
fun isFix52857448Enabled(): Boolean =
    getBoolGrayConf(fix52857448Key, true)

/**
 * 是否禁用WebrtcLog日志
 */
val isWebrtcLogAdapterDisabled: Boolean
    get() = getBoolGrayConf(disableWebrtcLogAdapterKey, false)

/**
 * 是否禁用离线链路铃声(默认启用)
 */
fun isOfflineRingDisabled(): Boolean =
    getBoolGrayConf("avmeeting_disable_offline_ring", false)

/**
 * 最大等待时长 范围(200-60000) 默认3000，超出范围时使用默认值
 */
fun getToAliveMaxDuration(): Long {
    // Because this goes through getIntGrayConf, blank or non-numeric config already yields 3000
    // before the range check.
    val timeout = getIntGrayConf(toAliveMaxDurationKey, 3000)
    // Both bounds are inclusive: 200 and 60000 pass through, while 150 or 60001 fall back to 3000.
    if (timeout > 60000 || timeout < 200) {
        return 3000
    }
    return timeout.toLong()
}

/**
 * 是否开启撤回响铃优化
 */
fun isCancelRingOptimized(): Boolean =
    getBoolGrayConf("avmeeting_optimize_cancel_ring", false)

/**
 * 是否启用离线链路响铃(默认开启)
 */
fun isXpnRingEnabled(): Boolean =
    getBoolGrayConf("avmeeting_enable_xpn_ring", true)

/**
 * 离线链路消息超时时间
 */
fun getXpnTimeoutDuration(): Long {
    // The default of 28000 applies when the gray value is blank or unparsable, or when the service
    // is missing.
    return getLongGrayConf("xpn_timeout_duration", 28000L)
}

/**
 * 关闭上传离线链路收到有效VOIP消息发起通知的日志(默认启用)
 */
fun isUploadRingLogDisabled(): Boolean =
    getBoolGrayConf("avmeeting_disable_upload_ring_log", false)

/**
 * 关闭上传有效VOIP推送消息的日志(默认启用)
 */
fun isUploadRing2LogDisabled(): Boolean =
    getBoolGrayConf("avmeeting_disable_upload_ring2_log", false)

/**
 * 关闭wake lock优化
 */
val isOptimizeWakeLockDisabled: Boolean
    get() = getBoolGrayConf("avmeeting_disable_optimize_wake_lock", false)

/**
 * 关闭离线链路wake lock优化
 */
val isXpnOptimizeWakeLockDisabled: Boolean
    get() = getBoolGrayConf("avmeeting_disable_xpn_optimize_wake_lock", false)

/**
 * 是否启用在聊天页展示呼叫提示
 */
val isMissedCallTipsInChatEnabled: Boolean
    get() {
        // The flavor resource value is read first and used as the gray-config default, so it
        // decides the result only when gray config supplies no value.
        val localValue: Boolean =
            FlavorConfigUtils.getBooleanConfig(R.string.avmeeting_enable_missed_call_tips_in_chat, true)
        MeetingLogger.logInfo(tag, "enableMissedCallTipsInChat local = $localValue")
        return getBoolGrayConf("avmeeting_enable_missed_call_tips_in_chat", localValue)
    }

/**
 * 是否启用离线链路创建会议开始时间fix开关
 */
val isOptXpnStartTimeCheckEnabled: Boolean
    get() = getBoolGrayConf("avmeeting_opt_xpn_start_time_check", true)

/**
 * 是否启用60s无人应答挂断fix开关
 */
private var support60sFeatureCache: Boolean? = null
val isSupport60sFeatureEnabled: Boolean
    get() {
        // Cached like isRingOptimizeEnabled, so the first read fixes the value that every later
        // getCallTimeout call relies on.
        if (support60sFeatureCache == null) {
            support60sFeatureCache = getBoolGrayConf("avmeeting_enable_support_60s_feature", true)
        }
        return support60sFeatureCache ?: true
    }

/**
 * 获取音视频无人应答挂断超时时间，根据开关控制是否使用云端配置的超时时间
 *
 * @return 如果开启，返回云端配置的timeout(未配置时为defaultValue)，否则超时时间为30s
 */
fun getCallTimeout(defaultValue: Long): Long {
    // When enabled, the gray "avcall_timeout" is parsed as Long, with the caller's defaultValue
    // used for blank or invalid text. When disabled, the result is a fixed 30000.
    return if (isSupport60sFeatureEnabled) {
        getLongGrayConf("avcall_timeout", defaultValue)
    } else {
        30 * 1000L
    }
}

/**
 * 获取云端下发的发起通话界面入口排序配置
 *
 * @return 云端下发的入口排序配置
 */
fun getCreateCallUIEntryOrder(): String {
    // Read from the "app_config" group with an empty default, so an unset order and a missing
    // service both give an empty string.
    val result = getRemoteConfig("avcall_create_call_ui_entry_order")
    MeetingLogger.logInfo(tag, "getCreateCallUIEntryOrder = $result")
    return result
}

fun isNewPermissionTipEnabled(): Boolean {
    // Passes true as the fallback, which is also the result when no ConfigService is registered.
    val result = getRemoteBoolConfig("user_new_permission_tip", true)
    MeetingLogger.logInfo(tag, "getCreateCallUIEntryOrder = $result")
    return result
}

/**
 * 拒绝优化开关  默认启用
 */
fun isMeetingRejectOptimizeDisabled(): Boolean =
    getBoolGrayConf("avmeeting_disable_meeting_reject_optimize", false)
