/*
 * Answers boolean feature switches from GaeaConfigInterface, with one public accessor per switch,
 * mostly in the "im" namespace. The common path runs from isSwitchEnabled to getCachedSwitch,
 * which stores the first value per key in switchCache when the caller passes true and reads fresh
 * otherwise. isSwitchEnabledWithCache works the same way but forwards the caller's default and
 * lets the caller choose caching separately, sharing the same map. clearSwitchCache empties that
 * map so the next cached read queries the configuration again. A few accessors bypass the map:
 * isSwitchOn reads uncached with default true, isAtRoleInRealComMessageEnabled keeps its own
 * field, and three accessors call getBoolean directly without the "im" namespace.
 */
package com.alibaba.android.dingtalkim.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImSwitchUtils {

    private static final String TAG = "ImSwitchUtils";
    /**
     * One-shot memo for isAtRoleInRealComMessageEnabled, where null means not yet read;
     * clearSwitchCache does not reset it, so once set its value stays fixed for the life of the
     * process.
     */
    private static Boolean cachedAtRoleSwitch = null;
    /**
     * Shared memo for getCachedSwitch and isSwitchEnabledWithCache, keyed by switch name only, and
     * a ConcurrentHashMap so any thread may read and fill it. Because the key alone identifies an
     * entry, the first caller's default decides what is stored for a key that is absent from the
     * configuration.
     */
    private static Map<String, Boolean> switchCache = new ConcurrentHashMap<>();


    /**
     * Uncached read in the "im" namespace where an absent entry counts as on; each call queries
     * the configuration again.
     */
    private static boolean isSwitchOn(String key) {
        return GaeaConfigInterface.getInstance().getBoolean("im", key, true);
    }

    public static boolean isSwitchEnabled(String key, boolean defaultValue) {
        // The result comes from getCachedSwitch, so defaultValue only chooses whether to cache,
        // and an absent entry reads true either way. In debug builds every call, including cache
        // hits, is logged at error level with its key and value.
        boolean value = getCachedSwitch(key, defaultValue);
        if(IMUtils.isDebug()) {
            Log.e(TAG, "isSwitchEnabled: key = " + key + ",value = " + value);
        }
        return value;
    }

    public static boolean isSwitchEnabledWithCache(String key, boolean defaultValue, boolean enableCache) {
        // A null or empty key short-circuits to false without touching the configuration or the
        // cache.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (enableCache) {
            // Two threads that miss at the same time each query the configuration and put; the
            // cache ends with whichever put lands last.
            Boolean val = switchCache.get(key);
            if (val == null) {
                val = GaeaConfigInterface.getInstance().getBoolean("im", key, defaultValue);
                switchCache.put(key, val);
            }
            return val;
        } else {
            // With caching off the caller's default reaches getBoolean, and switchCache is neither
            // read nor updated, so a value cached earlier for this key by another call is ignored
            // here.
            return GaeaConfigInterface.getInstance().getBoolean("im", key, defaultValue);
        }
    }

    private static boolean getSwitchDefaultFalse(String key) {
        // Uncached read where an absent entry counts as off.
        return GaeaConfigInterface.getInstance().getBoolean("im", key, false);
    }

    // defaultValue 为 true 时使用缓存; 配置默认值固定为 true
    private static boolean getCachedSwitch(String key, boolean defaultValue) {
        // An empty key returns false here even though the configuration default below is true.
        // Example: isUnreadListLoadMemberOptEnabled passes false, so its key is re-read on every
        // call and, when absent from the configuration, still returns true.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (defaultValue) {
            Boolean val = switchCache.get(key);
            if (val == null) {
                val = GaeaConfigInterface.getInstance().getBoolean("im", key, true);
                switchCache.put(key, val);
            }
            return val;
        } else {
            return GaeaConfigInterface.getInstance().getBoolean("im", key, true);
        }
    }

    public static boolean isTextViewMultiLineEllipsizeEnabled() {
        // Keys written inline, as here, have no constant in ImSwitchConstants; every reader must
        // use the identical string for them to share one cache entry.
        return isSwitchEnabled("text_view_multi_line_ellipsize_android", true);
    }


    public static boolean isLargeGroupMsgSendReadEnabled() {
        return isSwitchEnabled(ImSwitchConstants.LARGE_GROUP_MSG_SEND_READ, true);
    }

    public static boolean isSelectCopyFixEnabled() {
        return isSwitchEnabled(ImSwitchConstants.SELECT_COPY_930_FIX, true);
    }

    /** Text selections from another activity's TextView are ignored while this is on. */
    public static boolean isSelectContextCheckEnabled() {
        return isSwitchEnabled("select_context_check_android", true);
    }

    /** Dragged files under a vendor provider's "/root" prefix get that prefix stripped. */
    public static boolean isVendorRootPathFixEnabled() {
        return isSwitchEnabled("drag_vendor_root_path_fix_android", true);
    }

    /** Dragged files inside the app's own folders are shared through its FileProvider. */
    public static boolean isDragFileProviderUriEnabled() {
        return isSwitchEnabled("drag_file_provider_uri_android", true);
    }

    public static boolean isCombineMsgNavEnabled() {
        return isSwitchEnabled(ImSwitchConstants.COMBINE_MSG_NAV_DING, true);
    }

    /** Long file names are shortened in the middle, keeping their extension visible. */
    public static boolean isMiddleEllipsizeEnabled() {
        return isSwitchEnabled("file_name_middle_ellipsize_android", true);
    }

    public static boolean isSessionLayoutPreloadEnabled() {
        return isSwitchEnabled("session_layout_preload_1125_android", true);
    }

    public static boolean isLinkFetchUrlFixEnabled() {
        return isSwitchEnabled("link_fetch_url_fix_1125_android", true);
    }

    public static boolean isChaoSceneMemoryLeakFixEnabled() {
        return isSwitchEnabled("chao_scene_memory_leak_fix_android", true);
    }

    public static boolean isUnreadListLoadMemberOptEnabled() {
        // Passing false here turns caching off rather than making the switch default to off.
        return isSwitchEnabled("unread_list_load_member_opt_android", false);
    }

    public static boolean isLargeGroupReadOptEnabled() {
        return isSwitchEnabled("large_group_read_opt_1125_android", true);
    }

    public static boolean isLargeGroupMemberPreloadOptEnabled() {
        return isSwitchEnabled("large_group_member_preload_opt_1125_android", true);
    }

    public static boolean isSendTextMsgParamsEnabled() {
        return isSwitchOn(ImSwitchConstants.SEND_TEXT_MSG_PARAMS_ENABLE);
    }

    public static boolean isChatRefreshMsgRpcExceptionFixEnabled() {
        return isSwitchOn(ImSwitchConstants.CHAT_REFRESH_MSG_RPC_EXCEPTION_FIX);
    }

    public static boolean isRealTimeComMsgAnimationEnabled() {
        return isSwitchOn(ImSwitchConstants.REAL_TIME_COM_MSG_ANIMATION_ENABLE);
    }

    public static boolean isAtRoleInRealComMessageEnabled() {
        // The field is read into a local once, so the null test and the return see the same value
        // even if another thread writes meanwhile.
        Boolean v = ImSwitchUtils.cachedAtRoleSwitch;
        if (v == null) {
            v = isSwitchOn(ImSwitchConstants.AT_ROLE_IN_REAL_COM_MESSAGE);
            ImSwitchUtils.cachedAtRoleSwitch = v;
        }
        return v;
    }

    public static boolean isFunctionNumberSysMsgEnabled() {
        return isSwitchEnabled(ImSwitchConstants.FUNCTION_NUMBER_SYS_MSG, true);
    }

    public static void clearSwitchCache() {
        // Later cached accessors re-query after this runs; cachedAtRoleSwitch is left untouched.
        switchCache.clear();
    }

    public static boolean isFunctionToolbarNotifyManageEnabled() {
        return isSwitchEnabled(ImSwitchConstants.FUNCTION_TOOLBAR_NOTIFY_MANAGE, true);
    }

    /**
     * 使用预取会话相关数据总开关
     *
     * @return 是否开启
     */
    public static boolean isChatUsePreloadDataEnabled() {
        // Cached with a default of false, so an absent entry returns false and keeps returning it
        // until clearSwitchCache runs.
        return isSwitchEnabledWithCache(ImSwitchConstants.CHAT_USE_PRELOAD_DATA_ENABLE, false, true);
    }

    /**
     * 是否使用预加载的会话列表
     */
    public static boolean isSessionListLoadOptimizeEnabled() {
        return isSwitchEnabledWithCache(ImSwitchConstants.SESSION_LIST_LOAD_OPTIMIZE_ENABLE, false, true);
    }

    /** The system function accounts are read from the Gaea config (else the legacy config). */
    public static boolean isSysFuncAccountsGaeaEnabled() {
        return isSwitchEnabled(ImSwitchConstants.SYS_FUNC_ACCOUNTS_GAEA, true);
    }

    /** A tap on an @role opens it only in an @ message (else every @role is clickable). */
    public static boolean isAtRoleClickLimited() {
        return isSwitchEnabled(ImSwitchConstants.AT_ROLE_CLICK_LIMIT, true);
    }

    public static boolean isClosePushSysMsgDaysOptEnabled() {
        return isSwitchEnabled(ImSwitchConstants.CLOSE_PUSH_SYS_MSG_DAYS_OPT, true);
    }

    public static boolean isNotificationClickToConEnabled() {
        return isSwitchEnabled(ImSwitchConstants.NOTIFICATION_CLICK_TO_CON, true);
    }

    public static boolean isInverseChooseConversationEnabled() {
        return isSwitchEnabled(ImSwitchConstants.ENABLE_INVERSE_CHOOSE_CONVERSATION, true);
    }

    public static boolean isFuncAccountEntrConvLastMsgOptEnabled() {
        return isSwitchEnabled(ImSwitchConstants.FUNC_ACCOUNT_ENTR_CONV_LAST_MSG_OPT, true);
    }

    public static boolean isRobotSettingPageToggleChangeOptEnabled() {
        return isSwitchEnabled(ImSwitchConstants.ROBOT_SETTING_PAGE_TOGGLE_CHANGE_OPT, true);
    }

    public static boolean isMemberDiffOptEnabled() {
        return isSwitchEnabled(ImSwitchConstants.MEMBER_DIFF_OPT, true);
    }

    public static boolean isGroupMemberVersionUpdateOptEnabled() {
        return isSwitchEnabled(ImSwitchConstants.GROUP_MEMBER_VERSION_UPDATE_OPT, true);
    }

    public static boolean isFuncAccountNotifyPushCfgUpdateEnabled() {
        return isSwitchEnabled(ImSwitchConstants.FUNC_ACCOUNT_NOTIFY_PUSH_CFG_UPDATE, true);
    }

    public static boolean isFuncAccountWhiteListOptEnabled() {
        return isSwitchEnabled(ImSwitchConstants.FUNC_ACCOUNT_WHITE_LIST_OPT, true);
    }

    public static boolean isSecondarySessionListPageOptEnabled() {
        return isSwitchEnabled(ImSwitchConstants.SECONDARY_SESSION_LIST_PAGE_OPT, true);
    }

    public static boolean isAggregationChatMenuFixEnabled() {
        return isSwitchEnabled(ImSwitchConstants.AGGREGATION_CHAT_MENU_FIX, true);
    }

    public static boolean isConvSettingsV2PreloadLayoutEnabled() {
        return isSwitchEnabled(ImSwitchConstants.CONV_SETTINGS_V2_PRELOAD_LAYOUT, true);
    }

    public static boolean isTransFirstSettingFixEnabled() {
        return isSwitchEnabled(ImSwitchConstants.TRANS_FIRST_SETTING_FIX, true);
    }

    public static boolean isMemberPreloadEnabled() {
        return isSwitchEnabled(ImSwitchConstants.MEMBER_PRELOAD_ENABLE, true);
    }

    public static boolean isDingCardTopicCornerFixEnabled() {
        // Uses the two-argument getBoolean with a GaeaConfigKey constant instead of the "im"
        // namespace and bypasses switchCache, so every call re-reads.
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.DING_CARD_TOPIC_CORNER_FIX, true);
    }

    public static boolean isChatThemeUploadCdnEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.CHAT_THEME_UPLOAD_CDN_ENABLE, true);
    }

    public static boolean isGroupLoadCustomRoleOptEnabled() {
        return isSwitchEnabled(ImSwitchConstants.GROUP_LOAD_CUSTOM_ROLE_OPT, true);
    }

    public static boolean isForwardRecentItemFixEnabled() {
        return isSwitchEnabled(ImSwitchConstants.FORWARD_RECENT_ITEM_FIX, true);
    }

    public static boolean isPublicConvSettingMenuUiOptEnabled() {
        return isSwitchEnabled(ImSwitchConstants.PUBLIC_CONV_SETTING_MENU_UI_OPT, true);
    }

    public static boolean isMsgTranslationEmotionFixEnabled() {
        return isSwitchEnabled("msg_translation_emotion_fix_android", true);
    }

    public static boolean isFixConversationLinkAdaptorEnabled() {
        return isSwitchEnabled(ImSwitchConstants.FIX_CONVERSATION_LINK_ADAPTOR, true);
    }

    /**
     * 通用配置开关
     */
    public static boolean isTransferToDingMailEnabled() {
        // Reads from the "general" namespace, uncached, defaulting to true.
        return GaeaConfigInterface.getInstance().getBoolean("general",
                "transfer_to_ding_mail_enabled_android", true);
    }

    public static boolean isPinYinSearchOptEnabled() {
        return isSwitchEnabled(ImSwitchConstants.PIN_YIN_SEARCH_OPT, true);
    }

    public static boolean isChatDragOptEnabled() {
        return isSwitchEnabled("chat_drag_opt_android", true);
    }

    public static boolean isBaseReplyMsgPreImageEnabled() {
        return isSwitchEnabled("base_reply_msg_pre_image_android", true);
    }

    public static boolean isForwardHandleCodeOptEnabled() {
        return isSwitchEnabled(ImSwitchConstants.FORWARD_HANDLE_CODE_OPT, true);
    }


    /**
     * 添加个人表情开关
     */
    public static boolean isAddCustomEmotionOptEnabled() {
        return isSwitchEnabled("add_custom_emotion_opt_android", true);
    }

    /**
     * 表情优化
     */
    public static boolean isEncryptConversationSendEmotionOptEnabled() {
        return isSwitchEnabled("encrypt_conversation_send_emotion_opt_android", true);
    }


    /**
     * 是否使用内存缓存的开关
     *
     * @return true:使用内存缓存
     */
    public static boolean isVideoUseMemoryCacheEnabled() {
        // Cached with default true; it matches isSwitchEnabled for this key except that it skips
        // the debug log.
        return isSwitchEnabledWithCache(ImSwitchConstants.VIDEO_USE_MEMORY_CACHE, true, true);
    }

    public static boolean isChatGroupSettingFucBusyEnabled() {
        // Caching is off here, so the configuration is queried on every call; an absent entry
        // reads true.
        return isSwitchEnabledWithCache(ImSwitchConstants.CHAT_GROUP_SETTING_FUC_BUSY_ENABLE, true, false);
    }

    /**
     * 优化 group tag 小图标
     *
     * @return true: 开启优化
     */
    public static boolean isGroupTagSafeIconOptEnabled() {
        return isSwitchEnabled("group_tag_safe_icon_opt_android", true);
    }


    public static boolean isChatMenuExtConfigEnabled() {
        return isSwitchEnabled("chat_menu_ext_config_android", true);
    }

    public static boolean isEmotionAppendSplitEnabled() {
        return isSwitchEnabledWithCache(ImSwitchConstants.EMOTION_APPEND_SPLIT, true, false);
    }

    public static boolean isEnableHomeTabConfigurationOptEnabled() {
        return isSwitchEnabled("enable_home_tab_configuration_opt_android", true);
    }

    public static boolean isEnableDragImageEnabled() {
        return isSwitchEnabled("enable_drag_image_r_android", true);
    }

    public static boolean isLoadPresenterMemEnabled() {
        return isSwitchEnabled("load_presenter_mem_android", true);
    }

    public static boolean isRestoreToOriginalVolumeIndexEnabled() {
        return isSwitchEnabled("restore_to_original_volume_index_android", true);
    }

    public static boolean isHomeTopDocEnabled() {
        return isSwitchEnabled("is_home_top_doc_enable_android", true);
    }

    /** Role labels show beside a sender only in group chats (else in every chat). */
    public static boolean isRoleLabelGroupOnly() {
        // Like most accessors here, an absent entry makes this return true, so the behaviour
        // described above is the default.
        return isSwitchEnabled("role_label_group_only_android", true);
    }
}
