/*
 * Answers IM feature-switch questions by reading boolean values from the config store, each with a
 * hard-coded fallback when the key is unset. A method takes one of three routes: a ConfigInterface
 * read by ConfigKey, an uncached GaeaConfigInterface read (by GaeaConfigKey, or by the IM module
 * plus a string key), or getCachedImSwitch. The uncached routes query the store on every call, so
 * they follow config updates. The cached route keeps the first value read for each key in a shared
 * concurrent map until clearSwitchCache empties it. Several switch keys come from SwitchConstants.
 */
package com.alibaba.wukong.im.gray;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalk.config.base.constant.Module;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * im灰度utils
 */
public class GrayUtils {

    /**
     * Public key read uncached under the IM module by isPreTransferCoverSafeModelEnabled, with a
     * fallback of true.
     */
    public static final String preTransferCoverSafeModelKey = "is_pretransfer_cover_safe_model";

    /**
     * Keys read through the cache with a fallback of false, so each keeps its first value until
     * the cache is cleared.
     */
    private static final String loadConvUnreadcountFixKey = "load_conv_unreadcount_fix_android";
    private static final String categoryCheckEnableKey = "category_check_enable_android";

    /**
     * Maps a switch key to the first value read for it. It is shared by every cached getter and by
     * all threads. Two threads that miss on the same key at once may both read the config and both
     * store a value; the later put is the one that stays.
     */
    private static Map<String, Boolean> switchCache = new ConcurrentHashMap<>();

    /**
     * A fallback of true leaves the behaviour on unless the config sets the key to false.
     */
    public static boolean isTooLong2LostMsgFixEnabled() {

        return ConfigInterface.getInstance().getBoolean(ConfigKey.TOOLONG2_LOST_MSG_FIX, true);
    }
    public static boolean isRecallNoLocalConvOptEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.RECALL_NO_LOCAL_CONV_OPT_ENABLE, true);
    }

    public static boolean isBurnChatCompensateFixEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.BURN_CHAT_COMPENSATE_FIX_ENABLE, true);
    }

    public static boolean isImSendCustomEmotionWithMd5Enabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.IM_SEND_CUSTOM_EMOTION_WITH_MD5_ENABLE, true);
    }

    public static boolean isDeviceStatusNotifyEnabled() {
        // The ConfigKey supplies both arguments: its model's value serves as the module name and
        // its own value as the key.
        return GaeaConfigInterface.getInstance().getBoolean(ConfigKey.DEVICE_STATUS_NOTIFY_ENABLE.getModel().getValue(),
            ConfigKey.DEVICE_STATUS_NOTIFY_ENABLE.getValue(), true);
    }

    /**
     * Uncached, so each call queries the store again; an unset key counts as on.
     */
    public static boolean isImSwitchOn(String switchKey) {
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), switchKey, true);
    }

    /**
     * Cached counterpart of isImSwitchOn with the same fallback of true.
     */
    public static boolean isImSwitchEnabledByDefault(String switchKey) {
        return getCachedImSwitch(switchKey, true);
    }

    /**
     * A null or empty key returns false whatever defaultValue is. Only the first call for a key
     * uses defaultValue. For example, if "k" is unset and the first call passes true, true is
     * stored, and a later call passing false still returns true until clearSwitchCache runs.
     */
    public static boolean getCachedImSwitch(String switchKey, boolean defaultValue) {
        if (TextUtils.isEmpty(switchKey)) {
            return false;
        }
        Boolean cache = switchCache.get(switchKey);
        if (cache == null) {
            cache = GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), switchKey, defaultValue);
            switchCache.put(switchKey, cache);
        }
        return cache;
    }

    public static boolean isMessageHandlerRefactorEnabled() {
        return isImSwitchOn(SwitchConstants.messageHandlerRefactor924);
    }

    public static boolean isListNewestHasMoreFixEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.LIST_NEWEST_HAS_MORE_FIX, false);
    }

    public static boolean isQueryConvByCidsFixedEnabled() {
        return isImSwitchEnabledByDefault(SwitchConstants.queryConvByCidsFixed);
    }

    public static boolean isLongTextTransferToDocEnabled() {
        // Both switches must be on. If the Gaea key is false, the && short-circuits and
        // sendLongTextEnable is never read.
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.LONG_TEXT_TRANSFER_TO_DOC, false)
            && isImSwitchOn(SwitchConstants.sendLongTextEnable);
    }

    public static boolean isImBurnChatDeleteSafetyEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_BURN_CHAT_DELETE_SAFETY, false);
    }

    public static boolean isImsdkMsgds2QueryFixEnabled() {
        return isImSwitchEnabledByDefault(SwitchConstants.imsdkMsgds2QueryFix);
    }

    /**
     * Forces the next cached read of each key to query the store again. It has no effect on the
     * uncached getters, which never use this map.
     */
    public static void clearSwitchCache() {
        switchCache.clear();
    }

    public static boolean isDealWithMsgSyncDataBySortEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.DEAL_WITH_MSG_SYNC_DATA_BY_SORT, false);
    }

    public static boolean isFuncAccountV3NoticeEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.FUNC_ACCOUNT_V3_NOTICE, false);
    }

    public static boolean isFuncAccountV3OrgEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.FUNC_ACCOUNT_V3_ORG, false);
    }

    public static boolean isCommercialMessageStorageEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.COMMERCIAL_MESSAGE_STORAGE_ENABLE, false);
    }

    public static boolean isPreTransferCoverSafeModelEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), preTransferCoverSafeModelKey, true);
    }

    public static boolean isChatGeoPostUploadMediaIdV2Enabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.CHAT_GEO_POST_UPLOAD_MEDIAID_V2_ENABLE, true);
    }

    public static boolean isImFilePlaceholderEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_FILE_PLACEHOLDER_ENABLE, false);
    }

    public static boolean isAiAutoTranslateFixedEnabled() {
        return isImSwitchEnabledByDefault(SwitchConstants.aiAutoTranslateFixed);
    }

    public static boolean isParseConvParallelEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.PARSE_CONV_PARALLEL, false);
    }

    public static boolean isLoadConvUnreadcountFixEnabled() {
        return getCachedImSwitch(loadConvUnreadcountFixKey, false);
    }

    public static boolean isCategoryCheckEnabled() {
        return getCachedImSwitch(categoryCheckEnableKey, false);
    }

    public static boolean isSilentLastModifyFixEnabled() {
        return getCachedImSwitch("silent_last_modify_fix_android", false);
    }

    public static boolean isDbMonitorEnabled() {
        // Unlike most cached switches here, this one falls back to true when the key is unset.
        return getCachedImSwitch("db_monitor_android", true);
    }

    public static boolean isUpdateLocalExtraFixEnabled() {
        return getCachedImSwitch("update_local_extra_fix_android", false);
    }

    public static boolean isSyncUnreadFixEnabled() {
        return getCachedImSwitch("sync_unread_fix_android", false);
    }

    public static boolean isGroupNickReadCacheOptEnabled() {
        return getCachedImSwitch("group_nick_read_cache_opt_android", true);
    }

    public static boolean isSendMsgSenderAvatarOptV1Enabled() {
        return getCachedImSwitch("send_msg_sender_avatar_opt_v1_android", false);
    }

    public static boolean isMsgBackupRequestOptEnabled() {
        return getCachedImSwitch("msg_backup_request_opt_android", false);
    }

    public static boolean isImWeakNetworkOptEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.ENABLE_IM_WEAK_NETWORK_OPT_ANDROID, false);
    }

    /**
     * The SDK's own gray switch, cached; off by default.
     */
    public static boolean isSdkGrayEnabled() {
        return getCachedImSwitch("sdk_gray_android", false);
    }

    public static boolean isListMessageOrderFixEnabled() {
        return getCachedImSwitch("list_message_order_fix_android", true);
    }

    /**
     * Fixed result with no config read; isAlwaysDisabled is the matching constant false.
     */
    public static boolean isAlwaysEnabled() {
        return true;
    }

    public static boolean isAlwaysDisabled() {
        return false;
    }
}
