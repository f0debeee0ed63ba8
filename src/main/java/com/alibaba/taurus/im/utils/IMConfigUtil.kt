/*
 * Exposes feature switches and numeric settings from two sources: the "app_config" group of the
 * ConfigService found through BundlePlatform, and GrayConfigUtils. The three typed getters read
 * the config service as a string and convert it. They fall back to the caller's default when the
 * service is absent or returns null. The two reply-forwarding checks read their gray value once,
 * take its default from a flavor resource, and keep the result in a private cache for the rest of
 * the process.
 */
package com.alibaba.taurus.im.utils

import com.alibaba.android.dingtalkim.base.IMInterface
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.im.R

object IMConfigUtil {

    /**
     * Null means not loaded yet. Once set, later changes to the gray config are not seen.
     */
    private var replyForwardCache: Boolean? = null
    private var replyMsgForwardCache: Boolean? = null

    @JvmStatic
    fun getLongConfig(key: String, defVal: Long): Long {
        var longVal: Long = defVal
        val configService = BundlePlatform.getService<ConfigService>(ConfigService::class.java)
        if (configService != null) {
            // A value that doesn't parse as a Long, such as "5min", also falls back to defVal.
            longVal = configService.getStringConfigWithFallback(
                    "app_config", key, defVal.toString())?.toLongOrNull() ?: defVal
        }
        return longVal
    }

    @JvmStatic
    fun getBooleanConfig(key: String, defVal: Boolean): Boolean {
        var boolVal: Boolean = defVal
        val configService = BundlePlatform.getService<ConfigService>(ConfigService::class.java)
        if (configService != null) {
            // A string other than "true", such as "1", gives false, not defVal. defVal is kept
            // only when the service is missing or returns null.
            boolVal = configService.getStringConfigWithFallback(
                    "app_config", key, defVal.toString())?.toBoolean() ?: boolVal
        }
        return boolVal
    }

    @JvmStatic
    fun getStringConfig(key: String, defaultValue: String): String {
        var boolVal: String? = defaultValue
        val configService = BundlePlatform.getService<ConfigService>(ConfigService::class.java)
        if (configService != null) {
            // A null from the service is replaced by defaultValue on return.
            boolVal = configService.getStringConfigWithFallback("app_config", key, defaultValue)
        }
        return boolVal ?: defaultValue
    }

    /**
     * 获取lwp协议超时时间,毫秒
     */
    fun getLwpRpcTimeout(): Long{
        // The default is 5 * 60 * 1000 = 300000 ms, which is five minutes.
        return getLongConfig("lwp_rpc_timeout", 5 * 60 * 1000L)
    }

    fun isAppendPortToHostEnabled():Boolean{
        return getBooleanConfig("enable_append_port_to_host", true)
    }

    /**
     * 是否只有管理员可以管理机器人
     */
    fun isRobotOperationAdminOnly():Boolean{
        // The switch is read only when needDisplayRobotOperation is true. Otherwise the result is
        // false whatever the config says.
        return IMInterface.getInterfaceImpl().needDisplayRobotOperation() && getBooleanConfig("only_admin_can_manage_robot", true)
    }

    /**
     * 首屏会话请求优化是否开启
     */
    fun isFirstScreenConvOptEnabled():Boolean{
        return getBooleanConfig("enable_first_screen_conv_opt", true)
    }

    /**
     * 是否降级AND逻辑
     */
    fun isBackupRequestAndEnabled():Boolean{
        return getBooleanConfig("enable_use_backup_request_and", true)
    }

    /**
     * 是否降级HTTP请求
     */
    fun isHttpBackupRequestAndEnabled():Boolean{
        // The default follows DinggovAppContext.isDebug, so it is on in debug builds unless the
        // gray config sets it.
        return GrayConfigUtils.getGrayBooleanConfig("enable_use_http_backup_request_and",DinggovAppContext.isDebug())
    }

    /**
     * 是否打开启动优化
     */
    @JvmStatic
    fun isLaunchOptimizeEnabled(): Boolean{
        // Same debug-build default as the HTTP backup switch, but read from app_config and not
        // from gray config.
        return getBooleanConfig("enable_launch_optimize", DinggovAppContext.isDebug())
    }

    fun isGovPermissionEnabled(): Boolean {
        return GrayConfigUtils.getGrayBooleanConfig("enable_gov_permission", true)
    }

    fun isReplyMsgForwardSupported(): Boolean {
        if (replyMsgForwardCache == null) {
            // The flavor resource supplies the default, with false as its own fallback, while
            // isReplySupportForward falls back to true.
            replyMsgForwardCache = GrayConfigUtils.getGrayBooleanConfig("im_is_reply_msg_support_forward",
                    FlavorConfigUtils.getBooleanConfig(R.string.im_is_reply_msg_support_forward, false));
        }
        return replyMsgForwardCache ?: false;
    }

    fun isConvNoVoiceEntryFixEnabled(): Boolean{
        return GrayConfigUtils.getGrayBooleanConfig("enable_fix_conv_no_voice_entry", true)
    }

    /**
     * 判断是否支持转发引用消息
     */
    fun isReplySupportForward(): Boolean {
        if (replyForwardCache == null) {
            replyForwardCache = GrayConfigUtils.getGrayBooleanConfig("im_is_reply_support_forward",
                    FlavorConfigUtils.getBooleanConfig(R.string.im_is_reply_support_forward, true))
        }
        return replyForwardCache ?: false
    }

    /**
     * 判断引用合并转发详情中包含多媒体消息时，是否隐藏
     *
     * @return 默认为false，表示显示，true表示不显示
     */
    fun isMergeDetailHideMultimedia(): Boolean{
        return GrayConfigUtils.getGrayBooleanConfig("im_merge_detail_reply_msg_hide_multimedia", false)
    }

    /**
     * 关闭@搜索
     *
     * @return 默认为false，表示显示，true表示不显示
     */
    fun isMessageSearchByAtUserDisabled(): Boolean{
        return GrayConfigUtils.getGrayBooleanConfig("disable_im_message_search_by_at_user", false)
    }
}
