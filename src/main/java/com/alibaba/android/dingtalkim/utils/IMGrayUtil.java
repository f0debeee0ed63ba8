/*
 * Answers yes-or-no questions about which chat features are switched on, plus a few size and count
 * limits. Each answer comes from one or more config sources: GaeaConfigInterface modules,
 * ConfigInterface keys, getLemonBooleanValue/getLemonStringValue, feature switches, flavor
 * resources, app preferences, and SDK, run-mode and device checks. Checks that need several
 * sources join them with && or ||, and the order sets which later reads are skipped. getGrayValue
 * can keep results in a shared in-memory map that only clearGrayCache empties. Three volatile
 * fields hold separate per-process memos that clearGrayCache leaves alone. The limit getters parse
 * config strings, raise them to fixed floors and fall back to set defaults.
 */
package com.alibaba.android.dingtalkim.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.DDRomUtils;
import com.alibaba.android.dingtalkbase.utils.FlavorConfigUtils;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.drag.ChatDragUtils;
import com.alibaba.android.dingtalkim.imtools.DingUtil;
import com.alibaba.android.dingtalkim.imtools.EduGroupUtils;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.task.base.interfaces.TaskInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.lightapp.runtime.TangleManager;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.gray.GrayUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IM相关灰度开关
 */
public class IMGrayUtil {

    /**
     * The three private keys here are all read from the "im" module. isUnsafeSpaceFileCheckEnabled
     * reads the first through getGrayValue with caching turned off. isAddChatAppDingDocEnabled and
     * isCspaceTitleChangeEnabled call GaeaConfigInterface directly, so each call sees the current
     * config.
     */
    private final static String unsafeSpaceFileCheckKey = "enable_unsafe_space_file_check_android";
    private final static String addChatAppDingDocKey = "enable_add_chat_app_ding_doc_android";
    private final static String changeCspaceTitleKey = "enable_change_cspace_title_android";

    /**
     * Memo for getVideoShootingConfig. It is filled only with a non-empty string, so an empty or
     * unset config is fetched again on every call. volatile makes a value written by one thread
     * visible to the others.
     */
    private static volatile String cachedVideoConfig;
    /**
     * Null means not read yet. isTranslateViewOptEnabled fills it on its first call, and
     * clearGrayCache never resets it, so that first value stays for the life of the process.
     */
    private static volatile Boolean cachedTranslateViewOpt;
    /**
     * Same once-per-process memo as the field above, filled by
     * isEnterChatPageHeightChangeFixEnabled and also left untouched by clearGrayCache.
     */
    private static volatile Boolean cachedEnterChatPageFix;

    /**
     * 1024 * 1024 = 1048576 bytes. The product is computed in int arithmetic and then widened to
     * long.
     */
    public static final long defaultImageSizeBytes = 1024 * 1024;			//1M
    /**
     * 25 * 1024 * 1024 = 26214400 bytes, which still fits in an int, so the int multiplication
     * cannot overflow before it is widened.
     */
    public static final long maxFileSizeBytes = 25 * 1024 * 1024;			//25M

    public static final String imAssistantConversationKey = "conversation_im_assistant";

    /**
     * Read through getLemonBooleanValue under "im" by isHwConfBannerEnabled, with default false.
     */
    public static final String hwConfControlBannerKey = "hw_conf_control_banner_enable";
    // 直播课模块灰度开关key值
    public static final String classroomSinglechatEntryKey = "classroom_online_coach_singlechat_entry_android";
    /**
     * This key and the single-chat key above are read from the "conf" module, not "im", each with
     * default false.
     */
    public static final String classroomSpaceFileEntryKey = "classroom_online_coach_space_file_entry_android";

    /**
     * These three public keys are read here from the "im" module with default false, each by the
     * method with the matching name.
     */
    public static final String messageCardOpenSpaceFolderKey = "message_card_show_open_space_folder_android";
    public static final String messageMenuOpenSpaceFolderKey = "message_menu_show_open_space_folder_android";
    public static final String receivedFileCheckStatusKey = "show_check_status_received_file_android";
    public static final String messageTransformToDxCardKey = "message_transform_to_dx_card_android";
    public static final String outerShareMaxSizeKey = "outer_share_max_size_android";
    public static final String combineMsgAtStatusKey = "enable_show_combine_msg_at_status";
    /**
     * Used only by the debug log line in readGrayFlag.
     */
    private static final String logTag = "IMGrayUtil";
    /**
     * 1048576 bytes, used in two places: the compress threshold when its config string is empty,
     * and the lowest value getImageAttachmentLimitSize will return.
     */
    private static final long minImageCompressSize = 1024 * 1024;			//1M
    /**
     * Returned as is when the attachment-limit config string is empty. It is already above the
     * 1048576 floor, so the floor check is never applied to it.
     */
    private static final long imageAttachmentLimitDefault = 3698688L;
    private static final String chatDarkThemeReceiveKey = "chat_enable_receive_dark_theme_change_v2";
    /**
     * The check and fix keys are fallbacks. They are read through getLemonBooleanValue only when
     * the matching GaeaConfigKey flag is false.
     */
    private static final String chatDarkThemeCheckKey = "chat_enable_chat_check_dark_theme";
    private static final String chatDarkThemeFixKey = "chat_enable_chat_fix_dark_theme";
    /**
     * Read through getLemonBooleanValue under "im", not through GaeaConfigInterface like the keys
     * that follow.
     */
    private static final String aiSettingActivityV2Key = "ai_setting_activity_use_v2_android";
    /**
     * This key and each key after it, up to the mail attachment key, is read from the "im" module
     * of GaeaConfigInterface without caching. Only the mail attachment key defaults to true.
     */
    private static final String outerFileShareOptimizeKey = "outer_file_share_optimize_v1_android";
    private static final String getFilePathFromUriOptimizeKey = "get_file_path_from_uri_optimize_android";
    private static final String uploadLargeSpaceFileConfirmKey = "upload_large_space_file_confirm_android";
    private static final String fixCspaceMessagePreviewCenterKey = "fix_cspace_message_preview_center_android";
    private static final String selectEmotionDialogMultiSkinKey = "select_emotion_dialog_multi_skin_gray_android";
    private static final String miniAppShareCardTypeV2Key = "mini_app_share_card_type_v2_android";
    private static final String mailAttachmentTransferSnackbarKey = "mail_attachment_transfer_snackbar_missing_android";

    /**
     * Shared by every cached getGrayValue call and keyed only by the key string. The stored value
     * is whatever the first cached read returned, default included. getBoolean returns a
     * primitive, so the boxed value is never null, which matters because ConcurrentHashMap rejects
     * null values.
     */
    private static final Map<String, Boolean> grayCache = new ConcurrentHashMap<String, Boolean>();

    /**
     * 获取灰度值,支持缓存
     *
     * @param key          灰度key
     * @param defaultValue 默认值
     * @param isUseCache   是否使用缓存
     * @return true:打开, false:关闭
     */
    public static boolean getGrayValue(String key, boolean defaultValue, boolean isUseCache) {
        // A null or empty key returns false even when defaultValue is true, and nothing is stored.
        // This keeps empty and null keys out of the map, which as a ConcurrentHashMap would reject
        // a null key.
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        // The uncached path reads config on every call and writes nothing to grayCache. Callers
        // passing false see config changes at once, and an uncached read never seeds a later
        // cached one.
        if (!isUseCache) {
            return GaeaConfigInterface.getInstance().getBoolean("im", key, defaultValue);
        }

        Boolean cacheVal;
        // The first cached read stores its result, and later cached reads return it whatever
        // defaultValue they pass. Example: getGrayValue("k", true, true) on an unconfigured key
        // stores true, then getGrayValue("k", false, true) also returns true until clearGrayCache
        // runs. The get and put are separate steps, so two threads reading a missing key at once
        // may both query config, and the last put wins.
        cacheVal = grayCache.get(key);
        if (cacheVal == null) {
            cacheVal = GaeaConfigInterface.getInstance().getBoolean("im", key, defaultValue);
            grayCache.put(key, cacheVal);
        }
        return cacheVal;
    }

    /**
     * 清除灰度缓存
     */
    public static void clearGrayCache() {
        // Empties only grayCache. The volatile memo fields keep their values, so methods that use
        // them do not pick up new config from this call.
        grayCache.clear();
    }

    public static boolean readGrayFlag(String key) {
        // Always cached with default false, so an unconfigured key reads as off. When
        // IMUtils.isDebug() is true, every call logs the key and value at error level, cache hits
        // included.
        boolean value = getGrayValue(key, false, true);

        if (IMUtils.isDebug()) {
            Log.e(logTag, "getBoolean: key = " + key + ",value = " + value);
        }
        return value;
    }

    /**
     * 判断是否可以消息引导产生新的吐泡
     *
     * @return true 可以, false 不可以
     */
    public static boolean canGuideChatWithEmotion() {

        // All three conditions must hold. && short-circuits left to right, so a non-Chinese locale
        // returns false without reading the lemon value or the feature switch.
        return AndTools.isChinese()
                && MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "guide_chat_with_emotion_enabled", false)
                && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_group_chat_guide_enable");
    }

    /**
     * 判断是否可开启欢迎新同事功能
     *
     * @return true 可以, false 不可以
     */
    public static boolean isWelcomeColleagueEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.WELCOME_COLLEAGUE, false);
    }

    /**
     * 判断是否可开启个性化铃声功能
     *
     * @return true 可以, false 不可以
     */
    public static boolean isGroupCustomApnSoundEnabled() {

        // Needs both a contact config switch and a separate feature switch. The contact switch
        // defaults to false, so if it is unset the feature switch is never consulted.
        return ContactInterface.getInterfaceImpl().getConfigSwitch("im_group_custom_apn_sound_enabled", false)
                && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_group_ring_enable");
    }

    /**
     * 判断是否可开启斗图功能
     *
     * @return true 可以, false 不可以
     */
    public static boolean isDuiEmotionEnabled() {

        // Same two-source gate as isGroupCustomApnSoundEnabled: a contact config switch, then a
        // feature switch.
        return ContactInterface.getInterfaceImpl().getConfigSwitch("support_dui_emotion", false)
                && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_emotion_doutu");

    }

    /**
     * 判断是否可开启审批群的高级功能
     *
     * @return true 可以, false 不可以
     */
    public static boolean isApprovalGroupEnabled() {
        // Lemon value first, then the feature switch. Because the lemon default is false, an
        // unconfigured value disables the feature without reading the switch. The bill and
        // burn-chat checks below work the same way.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "approval_group_enabled", false)
                && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_approval_float_window");
    }

    /**
     * 是否开启大卡片转发
     *
     * @return true 可以, false 不可以
     */
    public static boolean isFineCardForwardEnabled() {
        // Unlike its neighbours, this check reads only the lemon value and has no feature switch
        // gate.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "message_fine_card_forward", false);
    }

    public static boolean isChatSafetyUeOptEnabled() {
        // Lemon value and feature switch must both be on, and the switch is read only after the
        // lemon value is true.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "chat_safety_ue_opt", false)
                && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_switch_chat_security_ue_opt_enable");
    }

    /**
     * 是否开启ding群结算相关功能
     *
     * @return true 可以, false 不可以
     */
    public static boolean isGroupBillEnabled() {
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "chat_group_bill_setting", false)
                && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_group_bill_switch_enable");
    }

    /**
     * 灰度控制: 特定组织下可用Profile
     *
     * @return true 可以, false 不可以
     */
    public static boolean isProfileOnlySpecificOrg() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.PROFILE_ONLY_SPECIFIC_ORG_ANDROID, false);
    }

    public static boolean isAnnounceDraftEnabled() {
        // Controlled by the feature switch alone, with no config-side flag.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_announce_draft_enable");
    }

    public static boolean isEncryptGuideMultiLanguage() {
        // A Chinese or traditional Chinese locale passes with no config read. Any other locale
        // needs both the lemon flag and AndTools.isMultiLanguage(). Example: an English locale
        // with the flag on but isMultiLanguage false returns false.
        return AndTools.isChinese() || AndTools.isTraditionalChinese()
                || (MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "encrypt_guide_multi_language", false)
                && AndTools.isMultiLanguage());
    }

    /**
     * 是否开启缩略图id非法修复组件
     */
    public static boolean isThumbIdInvalidCompEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_thumb_id_invalid_comp_enable");
    }

    /**
     * 消息/OA 转发权限
     */
    public static boolean isOaForwardPermissionEnabled() {
        // Lemon value first, then the feature switch, with the same short-circuit as the other
        // lemon-plus-switch checks.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "msg_oa_forward_permission", false)
                && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_msg_oa_forward_permission");
    }

    /**
     * 阅后即焚会话功能优化
     */
    public static boolean isBurnChatOptimizeEnabled() {
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "burn_chat_optimize", false)
                && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_burn_chat_optimize");
    }

    /**
     * 传图需要压缩的大小阈值
     */
    public static long getImageCompressLimitSize() {
        // An empty or unset config string means the fixed 1048576-byte threshold. Otherwise the
        // string is parsed with ConvertVoUtil.toLong and raised to a floor.
        String imageCompressMax = MainModuleInterface.getInterfaceImpl().getLemonStringValue("im", "msg_image_need_compress_limit_size", "");
        if (!TextUtils.isEmpty(imageCompressMax)) {
            long configSize = ConvertVoUtil.toLong(imageCompressMax);
            // The floor is 150 * 1024 = 153600 bytes. Example: "100000" gives 153600, while
            // "2097152" is returned unchanged. Any parsed result below 153600 is raised to it.
            if (configSize < 150 * 1024) {
                configSize = 150 * 1024;
            }
            return configSize;
        } else {
            return minImageCompressSize;
        }
    }

    /**
     * 图片+附件 的总大小限制
     */
    public static long getImageAttachmentLimitSize() {
        // Same parse-and-floor pattern as getImageCompressLimitSize, but the floor is
        // minImageCompressSize and the empty-config fallback is imageAttachmentLimitDefault.
        String imageAttachmentLimit = MainModuleInterface.getInterfaceImpl().getLemonStringValue("im", "msg_image_with_attachment_limit_size", "");
        if (!TextUtils.isEmpty(imageAttachmentLimit)) {
            long configSize = ConvertVoUtil.toLong(imageAttachmentLimit);
            // Example: "500000" is raised to 1048576, while "5000000" is returned as is.
            if (configSize < minImageCompressSize) {
                configSize = minImageCompressSize;
            }
            return configSize;
        } else {
            return imageAttachmentLimitDefault;
        }
    }

    /**
     * 判断企业价值传播的Banner提醒开关是否打开
     *
     * @return 开关是否打开
     */
    public static boolean isEnterpriseRedEnvelopeBannerEnabled() {
        // Lemon value first, then a feature switch, both needed.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "enterprise_redenvelope_banner_tips", false)
                && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_zxhb_mark_readed");
    }

    /**
     * at status 存储方式优化
     */
    public static boolean isAtStatusOptimizeEnabled() {
        // Lemon value only, with no feature switch.
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "and_message_at_status_optimize", false);
    }

    /**
     * 屏幕镜头区域的分享，默认不开
     */
    public static boolean isScreenShotShareEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.SCREEN_SHOT_SHARE, false);
    }

    /**
     * 只限于 top-interaction-bar 里面的 badge 动画
     */
    public static boolean isToolbarBadgeAnimationEnabled() {
        // Read straight from GaeaConfigInterface rather than through getGrayValue, so it is never
        // cached and each call sees current config.
        return GaeaConfigInterface.getInstance().getBoolean("im", "chat_toolbar_badge_animation_v2_android", false);
    }

    /**
     * Markdown 不支持的行外链接特殊语法优化
     */
    public static boolean isMarkdownLinkOptEnabled() {
        // The order is reversed from the other pairs: the feature switch is checked first, and the
        // lemon value is read only when the switch is open.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_markdown_unsupport_link_opt_enable")
                && MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "markdown_unsupport_link_optimization", false);
    }

    public static boolean isDragEnabled() {
        // isFlyme and isSuggestOpen are computed in their own statements, so every DDRomUtils and
        // ChatDragUtils device check runs before the SDK test, even on releases below N. Within
        // isSuggestOpen, || stops at the first device check that is true.
        boolean isFlyme = DDRomUtils.isFlyme();
        boolean isSuggestOpen = DDRomUtils.isOppo() || ChatDragUtils.isPcShareSupported() || isFlyme || ChatDragUtils.isMagicWindowOrHonor() || ChatDragUtils.isSamsungFoldDevice();
        // Needs API level N (24) or higher, at least one device match, and DRAG_ENABLED. That key
        // defaults to true, so on a matching device it is on unless configured off.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isSuggestOpen &&
                ConfigInterface.getInstance().getBoolean(ConfigKey.DRAG_ENABLED, true);
    }

    public static boolean isAtAllToGroupAnnouncementEnabled() {
        // Defaults to true: @all forwarding to group announcements stays on unless configured off.
        // isAtAllToDingEnabled below works the same way.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.AT_ALL_2_GROUP_ANNOUNCEMENT, true);
    }

    public static boolean isAtAllToDingEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.AT_ALL_2_DING, true);
    }

    public static boolean isPictureChooseAlbumV2Enabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.PICTURE_CHOOSE_USE_ALUBM_V2, false);
    }

    public static boolean shouldEnableTaopaiCamera() {
        // 如果开启降级，不加载淘拍
        boolean degradeForTaopai = GaeaConfigInterface.getInstance().getBoolean("general", "taopai_camera_degrade_android", false, true);
        if (degradeForTaopai) {
            return false;
        }

        // 如果打开AutoTest提供强制能力
        if (AndTools.isAutoTest()) {
            return true;
        }

        // Otherwise needs API level LOLLIPOP (21) or higher and the upgrade config, which defaults
        // to false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && ConfigInterface.getInstance().getBoolean(ConfigKey.TAOPAI_SDK_UPGRADE_FOR_SHOOTING_ENABLE, false);
    }

    public static boolean isTaopaiCameraV2UpgradeEnabled() {
        // Every run mode other than release returns true without reading config. Only release
        // builds follow the "general" flag.
        boolean isDebugMode = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        if (isDebugMode) {
            return true;
        }
        return GaeaConfigInterface.getInstance().getBoolean("general", "taopai_camera_v2_upgrade_v2_android", false, true);
    }

    public static boolean isTaopaiFullScreenOptEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.TAOPAI_SDK_FULL_SCREEN_OPT, false);
    }

    public static String getVideoShootingConfig() {
        // Reads config only while the memo is empty. The first non-empty string is kept for the
        // process, and an empty string leaves the memo empty so the next call asks again.
        if (TextUtils.isEmpty(cachedVideoConfig)) {
            cachedVideoConfig = ConfigInterface.getInstance().getString(ConfigKey.VIDEO_SHOOTING_VIDEO_CONFIG_OBJECT, "");
        }
        return cachedVideoConfig;
    }

    public static int getVideoShootingPixelsRecordLevel() {
        // An empty or unset level gives 0. Any other string is passed to ConvertVoUtil.toInt as
        // is, with no range check here.
        String level = ConfigInterface.getInstance().getString(ConfigKey.VIDEO_SHOOTING_VIDEO_PIXELS_RECORD_LEVEL, "");
        if (!TextUtils.isEmpty(level)) {
            return ConvertVoUtil.toInt(level);
        }
        return 0;
    }

    public static boolean isVideoShootingLandscapeAdaptEnabled() {
        // Defaults to true, so landscape adaptation is on unless configured off.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.VIDEO_SHOOTING_LANDSCAPE_ADAPT_ENABLE, true);
    }

    public static boolean isTaopaiCompositorDowngraded() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.TAOPAI_COMPOSITOR_DOWNGRADE, false);
    }

    public static boolean isChatInputPermissionCheckNeeded() {
        // Needs the needCheckPermission field of the IM config model and an app preference that
        // defaults to true. Setting the preference to false turns the check off even when the
        // model asks for it.
        return IMInterface.getInterfaceImpl().getConfigModel().needCheckPermission && PreferenceUtils.getAppBoolean("pref_key_chat_input_need_check_permission", true);
    }

    public static boolean isMarkdownBubbleButtonEnabled() {
        // FEATURE_MARKDOWN_BUBBLE_BTN defaults to on and acts as the outer gate.
        // MARKDOWN_BUBBLE_BTN defaults to off. Both must be true.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.FEATURE_MARKDOWN_BUBBLE_BTN, true)
                && ConfigInterface.getInstance().getBoolean(ConfigKey.MARKDOWN_BUBBLE_BTN, false);
    }

    /**
     * 秘书后悔药相关入口
     */
    public static boolean isSecretaryRobotEnabled() {
        // Both values are read before the decision. Only MODE_DEBUG forces false; other
        // non-release modes follow the config. The "!= MODE_RELEASE" checks elsewhere, by
        // contrast, treat every non-release mode alike.
        boolean isEnabled = ConfigInterface.getInstance().getBoolean(ConfigKey.SECRETARY_ROBOT, false);
        boolean isDebugMode = Doraemon.getRunningMode() == Doraemon.MODE_DEBUG;
        return !isDebugMode && isEnabled;
    }

    public static boolean isEmotionLoadByUrlEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.EMOTION_LOAD_BY_URL, false);
    }

    public static boolean isEncryptFileSingleChatDecryptOptEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.ENCRYPT_FILE_TRANS_SINGLE_CHAT_DECRYPT_OPT, true);
    }

    public static boolean isMsgClickInteractionClickV3Enabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.MSG_CLICK_INTERACTION_CLICK_V3, false);
    }

    public static boolean isMsgClickInteractionReadV3Enabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.MSG_CLICK_INTERACTION_READ_V3, false);
    }

    /**
     * 是否开启响应卡片回复消息聚合
     *
     * @return true 开启 false 不开启
     */
    public static boolean isInteractiveCardAggregationEnabled() {
        // Goes through readGrayFlag, so the value is cached with default false and logged in debug
        // runs.
        return IMGrayUtil.readGrayFlag("interactive_card_aggregation_v2_enable_android");
    }

    public static boolean isClearCommonResponseAtMapEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.CLEAR_COMMON_RESPONSE_ATMAP, false);
    }

    public static boolean isIgnoreTeleConversationUnreadEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.IGNORE_TELE_CONVERSATION_UNREAD, false);
    }

    public static boolean isDingEnabled() {
        // Pure delegation to DingUtil, with no extra condition added here.
        return DingUtil.isDingEnabled();
    }

    public static boolean isRealmVoiceAssistantEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.REALM_VOICE_ASSISTANT_ENABLE, false);
    }

    public static boolean isCheckLoginOn3rdPartyAuthEnabled() {
        // Defaults to true, so the login check during third-party auth stays on unless configured
        // off.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.CHECK_LOGIN_WHEN_3RD_PARTY_AUTH, true);
    }

    public static boolean isImFilePlaceholderEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_FILE_PLACEHOLDER_ENABLE, false);
    }

    /**
     * 判断是否展示主组织 For 群会话
     *
     * @return true 展示 false 不展示
     */
    public static boolean shouldShowGroupOrgName() {
        // Inverts a hide flag. With the flag unset (default false), the main org name is shown.
        return !ConfigInterface.getInstance().getBoolean(ConfigKey.GROUP_CONVERSATION_HIDE_MAIN_ORGNAME, false);
    }

    public static boolean isChatDarkThemeCheckEnabled() {
        // Either source turns the check on. The Gaea flag is read first, and the lemon key only
        // when the Gaea flag is false. isChatDarkThemeFixEnabled below uses the same OR.
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_CHAT_ENABLE_CHECK_DARK_THEME, false) ||
                MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", chatDarkThemeCheckKey, false);
    }

    public static boolean isChatDarkThemeFixEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_CHAT_ENABLE_FIX_DARK_THEME, false) ||
                MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", chatDarkThemeFixKey, false);
    }

    /**
     * 会话中，我的角标显示开关
     */
    public static boolean isMeChatOwnerFlagEnabled() {
        // ME_CHAT_OWNER_FLAG defaults to off and FEATURE_ME_CHAT_OWNER_FLAG defaults to on. Both
        // must be true.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.ME_CHAT_OWNER_FLAG, false) &&
                ConfigInterface.getInstance().getBoolean(ConfigKey.FEATURE_ME_CHAT_OWNER_FLAG, true);
    }

    public static boolean isEduGroupChat(Conversation conversation) {
        return EduGroupUtils.isEduChatGroup(conversation);
    }

    public static boolean isAttendanceWeexToNative(Conversation conversation) {
        // The attendance-group check on the conversation runs only when the Gaea flag is on, so
        // with the flag off the conversation is never inspected.
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.ATTENDANCE_WEEX_TO_NATIVE, false)
                && com.alibaba.android.dingtalkim.imtools.ConversationUtils.isAttendanceGroup(conversation);
    }

    /**
     * 是否开启富文本进入优化
     */
    public static boolean isRichTextEntranceOptEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_RICH_TEXT_ENTRANCE_OPT_ENABLE, false);
    }

    public static boolean isEmotionMenuDefaultPluginEnabled() {
        // Defaults to true. The switches for adding members without local contacts and for the
        // exclusive trial tip below also default to true.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.EMOTION_MENU_DEFAULT_PLUGIN, true);
    }

    /**
     * 是否开启协作群无本地联系人加人逻辑正确性支持
     */
    public static boolean isAddMemberNoLocalContactEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.ADD_MEMBER_NO_LOCAL_CONTACT_FOR_COOPERATION_GROUP_ENABLE, true);
    }

    public static boolean isExclusiveTrailTipEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.EXCLUSIVE_TRAIL_TIP_ENABLE, true);
    }

    public static boolean isAiTranslateUpgradeEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.AI_TRANSLATE_UPGRADE, false);
    }

    public static int getForwardBatchSize() {
        String batchConfig = ConfigInterface.getInstance().getString(ConfigKey.FORWARD_BATCH_BATCHES_SIZE, "");
        // ConvertVoUtil.parseInt falls back to 30, and any value of zero or below is also replaced
        // with 30. Example: "0" and "-5" give 30, "50" gives 50.
        int configSize = ConvertVoUtil.parseInt(batchConfig, 30);
        return configSize <= 0 ? 30 : configSize;
    }

    public static boolean isTopInteractionRedPacketEnabled() {
        // Defaults to true, so the red packet in the top interaction area is on unless configured
        // off.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.IM_TOP_INTERACTION_RED_PACKET, true);
    }

    public static boolean isSpaceAndFileEntryEnabled() {
        // Needs both the Space and the File entry to be enabled. Either one turned off hides the
        // combined entry.
        return IMConfigUtils.isEntryEnabled(ConversationPlusConfig.EntryType.Space)
                && IMConfigUtils.isEntryEnabled(ConversationPlusConfig.EntryType.File);
    }

    /**
     * 是否开启动态表情功能
     */
    public static boolean isDynamicEmotionEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.DYNAMIC_EMOTION, false);
    }

    public static boolean isAiSettingActivityV2Enabled() {
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", aiSettingActivityV2Key, false);
    }

    /**
     * 是否开启TransactionTooLargeException解决方案
     *
     * @return true 开启 false 不开启
     */
    public static boolean isTransactionTooLargeAvoidEnabled() {
        // Defaults to true, so the TransactionTooLargeException workaround is on unless configured
        // off.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.TRANSACTION_TOO_LARGE_EXCEPTION_AVOID, true);
    }

    public static boolean isChatReportUpgradeEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_CHAT_REPORT_UPGRADE_ENABLE, false);
    }

    /**
     * 大字报相关灰度，走缓存，默认false
     */
    public static boolean isLargeTextMsgNoBgEnabled() {
        // Cached with default false, like readGrayFlag, but without the debug log.
        return getGrayValue("large_text_msg_no_bg_android", false, true);
    }

    public static boolean isChatListStackFromBottomOptEnabled() {
        // Every non-release mode enables it regardless of config. Release builds depend on
        // CHAT_LISTVIEW_STACK_FROM_BOTTOM_OPT. Both values are read first.
        boolean isDebugMode = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        boolean isConfigEnabled = ConfigInterface.getInstance().getBoolean(ConfigKey.CHAT_LISTVIEW_STACK_FROM_BOTTOM_OPT, false);
        return isDebugMode || isConfigEnabled;
    }

    public static boolean isEduReadStatusHidden(long orgId) {
        // Returns the negation of a per-org flag whose default is false, so an org with the flag
        // unset gets true. The overload takes the module name, the key, the org id, the default
        // false, and one more boolean.
        return !GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.EDU_MSG_ALL_SHOW_READ_DISABLE.getModel().getValue(), GaeaConfigKey.EDU_MSG_ALL_SHOW_READ_DISABLE.getValue(), orgId, false, false);
    }

    public static boolean shouldShowCustomUnreadCount() {
        // Inverts a disable flag, so custom unread counts show unless
        // IM_DISABLE_CUSTOM_UNREAD_COUNT is configured on.
        return !GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_DISABLE_CUSTOM_UNREAD_COUNT, false);
    }

    public static boolean isReplyAtAllOk() {
        // Defaults to false, so replying to @all stays off unless configured on.
        // isShowMyGroupNickEnabled below also defaults off.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.IM_REPLY_AT_ALL_OK, false);
    }

    public static boolean isShowMyGroupNickEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.SHOW_MY_GROUP_NICK, false);
    }

    /**
     * 是否开启群公告/电子班牌输入
     *
     * @return true 开启/false 不开启
     */
    public static boolean isGroupNoteInputEnabled(Conversation conversation) {
        // The edu branch runs before any null check, so the raw argument reaches
        // EduGroupUtils.isEduGroup. An edu group with EDU_GROUP_NOTE_INPUT_ENABLE on returns true
        // whatever GROUP_NOTE_INPUT_ENABLE says.
        if (EduGroupUtils.isEduGroup(conversation)
                && ConfigInterface.getInstance().getBoolean(ConfigKey.EDU_GROUP_NOTE_INPUT_ENABLE, false)) {
            //云班课发布电子班牌
            return true;
        }
        // For all other cases, the global input switch must be on and the conversation non-null.
        // Both are tested before type() is called.
        if (!ConfigInterface.getInstance().getBoolean(ConfigKey.GROUP_NOTE_INPUT_ENABLE, false)
                || conversation == null) {
            // 配置开关关闭 || 会话为空
            return false;
        }

        if (conversation.type() != 2) {
            //非群
            return false;
        }

        // A restricted group conversation is excluded even when every switch is on.
        return !com.alibaba.android.dingtalkim.imtools.ConversationUtils.isRestrictedConversation(conversation);
    }

    /**
     * 是否开启群公告/电子班牌文本输入
     *
     * @return true 开启/false 不开启
     */
    public static boolean isGroupNoteTextEnabled(Conversation conversation) {
        // Same edu-first order as isGroupNoteInputEnabled, but with no global config switch. Any
        // non-null, non-restricted group conversation qualifies.
        if (EduGroupUtils.isEduGroup(conversation)
                && ConfigInterface.getInstance().getBoolean(ConfigKey.EDU_GROUP_NOTE_TEXT_ENABLE, false)) {
            //云班课发布电子班牌
            return true;
        }
        // Guards the type() call below. The edu branch above has already run with the unchecked
        // argument.
        if (conversation == null) {
            return false;
        }

        if (conversation.type() != 2) {
            //非群
            return false;
        }

        return !com.alibaba.android.dingtalkim.imtools.ConversationUtils.isRestrictedConversation(conversation);
    }

    /**
     * 控制链接信息卡片中资源包有效性检测和内嵌图片的开关
     */
    public static boolean isMixTextLinkCardEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_MIX_TEXT_LINK_CARD, false);
    }

    /**
     * 控制链接信息卡片被预览的优化生效开关
     */
    public static boolean isMixTextLinkCardReadEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_MIX_TEXT_LINK_CARD_READ, false);
    }

    /**
     * 是否开启群员设置管理员开关
     * {@link #isGroupRole2Enabled(com.alibaba.wukong.im.Conversation)}
     *
     * @return true 开启/false 不开启
     */
    public static boolean isGroupRoleEnabled() {
        // ORs two flags, and the second defaults to true. The result is true unless
        // GROUP_ROLE2_WITH_ORG_FEATURE_ENABLE is configured false and GROUP_ROLE_FEATURE_ENABLE is
        // not on. No conversation or org is involved here.
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.GROUP_ROLE_FEATURE_ENABLE, false)
                || GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.GROUP_ROLE2_WITH_ORG_FEATURE_ENABLE, true);
    }

    /**
     * 是否开启群员设置管理员开关
     * {@link #isGroupRole2Enabled(com.alibaba.wukong.im.Conversation)}
     *
     * @return true 开启/false 不开启
     */
    public static boolean isGroupRoleEnabledFor(Conversation conversation) {
        // If GROUP_ROLE_FEATURE_ENABLE is on, the per-conversation logic of isGroupRole2Enabled is
        // skipped.
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.GROUP_ROLE_FEATURE_ENABLE, false)
                || isGroupRole2Enabled(conversation);
    }

    /**
     * 是否开启群员设置管理员开关2
     * {@link #isGroupRoleEnabled()}
     *
     * @return true 开启/false 不开启
     */
    public static boolean isGroupRole2Enabled(Conversation conversation) {
        // The org id is taken before the edu check and passed to whichever per-org read applies.
        long orgId = com.alibaba.android.dingtalkim.imtools.ConversationUtils.getOrgId(conversation);
        // Edu groups use their own per-org flag, which defaults to false, whatever the org id is.
        if (EduGroupUtils.isEduGroup(conversation)) {
            // 教育分组聊天群单独处理
            return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.GROUP_ROLE2_EDU_FEATURE_ENABLE.getModel().getValue(), GaeaConfigKey.GROUP_ROLE2_EDU_FEATURE_ENABLE.getValue(), orgId, false, false);
        }
        // A positive org id reads the per-org flag, which defaults to true. Zero or a negative id
        // reads the global no-org flag, also defaulting to true. So outside edu groups an
        // unconfigured setup is on.
        if (orgId > 0) {
            return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.GROUP_ROLE2_WITH_ORG_FEATURE_ENABLE.getModel().getValue(), GaeaConfigKey.GROUP_ROLE2_WITH_ORG_FEATURE_ENABLE.getValue(), orgId, true, false);
        } else {
            return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.GROUP_ROLE2_NO_ORG_FEATURE_ENABLE, true);
        }
    }

    /**
     * 是否提前加载群成员
     */
    public static boolean shouldPreloadGroupMembers() {
        // Either condition enables preloading. The preload key defaults to true and
        // isGroupRoleEnabled is usually true by default, so this returns false only when both are
        // configured off.
        return isGroupMemberPreloadEnabled() || isGroupRoleEnabled();
    }

    private static boolean isGroupMemberPreloadEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.GROUP_MEMBER_PRELOAD, true);
    }

    public static boolean isConversationAliasEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.CONVERSATION_ALIAS, false);
    }

    public static boolean isGroupToDoEnabled() {
        // Delegates to the task module, with no IM-side config added.
        return TaskInterface.getInterfaceImpl().is0824GroupToDoEnable();
    }

    /**
     * 富表情回复优化
     */
    public static boolean isEmotionReplyOptEnabled() {
        // Any non-release run mode enables it even with the config off. The config is read first
        // either way.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.EMOTION_REPLY_OPT, false)
                || Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
    }

    /**
     * And Pad登录状态展示
     */
    public static boolean isAndroidPadLoginStatusEnabled() {
        // Both pad switches here default to true, so they take effect unless configured off.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.ANDROID_PAD_LOGIN_STATUS_ENABLE, true);
    }

    public static boolean isAndroidPadStatusBarDisabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.ANDROID_PAD_STATUS_BAR_DISABLE, true);
    }

    public static boolean isHwConfBannerEnabled() {
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", hwConfControlBannerKey, false);
    }

    public static boolean isTopInteractionFoldEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_CHAT_TOP_INTERACTION_FOLD, false);
    }

    public static boolean isClassroomSinglechatEntryEnabled() {
        // Read from the "conf" module with default false, like the space-file entry below.
        return GaeaConfigInterface.getInstance().getBoolean("conf", classroomSinglechatEntryKey, false);
    }

    public static boolean isClassroomSpaceFileEntryEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("conf", classroomSpaceFileEntryKey, false);
    }

    public static boolean isForwardAppendAtEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.FORWARD_APPEND_SUPPORT_AT, false);
    }

    public static boolean isRedPacketThemeMsgShowEnabled() {
        // Defaults to true, so red packet theme messages show unless configured off.
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.RED_PACKET_THEME_MSG_SHOW_ENABLE, true);
    }

    public static boolean isForwardSelectGroupOrderByCreate() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.FORWARD_SELECT_GROUP_ORDER_BY_CREATE, false);
    }

    public static boolean isEnterpriseGroupExtraInviteEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.ENTERPRISE_GROUP_EXTRA_INVITE_ENABLE, false);
    }

    /**
     * 长文本转文档
     */
    public static boolean isLongTextTransferToDocEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.LONG_TEXT_TRANSFER_TO_DOC, false);
    }

    public static boolean isEnterGroupSecurityEnabled() {
        // Goes through ImSwitchUtils with the key's string value and a default of true, not
        // through GaeaConfigInterface directly.
        return ImSwitchUtils.isSwitchEnabled(GaeaConfigKey.IM_ENTER_GROUP_SECURITY.getValue(), true);
    }

    public static boolean isChatLongClickMenuOptimizeEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_CHAT_LONG_CLICK_MENU_OPTIMIZE, false);
    }

    public static boolean isChatTemplateEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_CHAT_TEMPLATE_ENABLE, false);
    }

    public static boolean isChatTemplateForConversation(Conversation conversation) {
        // Needs the template switch and an edu group chat. The edu check is skipped when the
        // template switch is off.
        return isChatTemplateEnabled() && isEduGroupChat(conversation);
    }

    /**
     * 会话中xml view预加载开关
     */
    public static boolean isSessionXmlPreloadEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.SESSION_XML_PRELOAD, false);
    }

    public static boolean isTangleGrayOpen() {
        // Both Tangle checks delegate to TangleManager, with no config read here.
        return TangleManager.isGrayOpen();
    }

    public static boolean isTangleEncryptOpen() {
        return TangleManager.isEncryptOpen();
    }

    /**
     * 系统分享到钉钉优化方案开关
     *
     * @return true开启;false关闭
     */
    public static boolean isSystemShareToDingtalkOptEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_SYSTEM_SHARE_TO_DINGTALK_OPT, false);
    }

    public static boolean isCombineConsecutiveClickEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.COMBINE_CONSECUTIVE_CLICK, false);
    }

    public static boolean isCombineChatSceneEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.COMBINE_CHAT_SCENE, false);
    }

    public static boolean isChatSceneBirthdayAnimatorEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.CHAT_SCENE_BIRTHDAY_ANIMATOR, false);
    }

    public static boolean isCombineMsgPullFixEnabled() {
        // Uses the four-argument getBoolean overload, as the "general" camera reads and the "im"
        // disable flags further down also do.
        return GaeaConfigInterface.getInstance().getBoolean("im", "combine_msg_pull_fix_0707_android", false, true);
    }

    /**
     * 是否开启时间分层展示开关
     */
    public static boolean isSessionItemTimeDisplayV2Enabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.SESSION_ITEM_TIME_DISPLAY_V2, false);
    }

    /**
     * 交互卡片提示信息的描边更新
     */
    public static boolean isDingtalkXInteractiveCardStrokeUpdateEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_DINGTALK_X_INTERACTIVE_CARD_STROKE_UPDATE_ENABLE, false);
    }

    /**
     * 交互消息tab
     *
     * @return true 开启, false 关闭
     */
    public static boolean isInteractionChatShown() {
        // Comes from a flavor string resource, defaulting to true, so it can differ per build
        // flavor rather than per config push.
        return FlavorConfigUtils.getBoolean(R.string.is_show_interaction_chat, true);
    }

    /**
     * 智能会话tabs
     * @return true开启, false 关闭
     */
    public static boolean isSmartGroupTabsEnabled() {
        // Needs the flavor resource (default true) and the Gaea tab-support flag (default false).
        // The Gaea flag is read only when the flavor allows it.
        if (FlavorConfigUtils.getBoolean(R.string.is_show_smart_group, true)
                && GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_GROUP_CATEGORY_SUPPORT_TABS, false)) {
            return true;
        }
        return false;
    }

    public static boolean isSmartGroupShown() {
        // Flavor resource only. isSmartGroupTabsEnabled adds the Gaea tab check on top of this
        // same resource.
        return FlavorConfigUtils.getBoolean(R.string.is_show_smart_group, true);
    }

    /**
     * 智能会话
     *
     * @return true 开启, false 关闭
     */
    public static boolean isSmartCategoryEnabled() {
        return FlavorConfigUtils.getBoolean(R.string.is_smart_category_enable, true);
    }

    /**
     * 是否开启限制通知栏服务，OPPO手机上做进一步精简改造
     * @return true 开启, false 关闭
     */
    public static boolean isNotificationCountLimited() {
        // Only for the ROM DDRomUtils.isOppo() matches. The "general" flag defaults to true, so on
        // that ROM the limit is on unless configured off.
        return DDRomUtils.isOppo() && GaeaConfigInterface.getInstance().getBoolean("general", "is_limit_notification_count", true);
    }

    /**
     * 是否开启精准投放预览转发单聊群聊地址回传
     */
    public static boolean isRealmForwardAccurateRangeEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.REALM_FORWARD_ACCURATE_RANGE, false);
    }

    public static boolean isSdkAtLeast23() {
        // VERSION_CODES.M is API level 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isMessageCardOpenSpaceFolderEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", messageCardOpenSpaceFolderKey, false);
    }

    public static boolean isMessageMenuOpenSpaceFolderEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", messageMenuOpenSpaceFolderKey, false);
    }

    public static boolean isReceivedFileCheckStatusShown() {
        return GaeaConfigInterface.getInstance().getBoolean("im", receivedFileCheckStatusKey, false);
    }

    public static boolean isGifSearchReplaceEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.GIF_SEARCH_REPLACE, false);
    }

    public static boolean isOneImageUnifiedGuideEnabled() {
        // Defaults to true, so the unified one-image guide is on unless configured off.
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.ONE_IMAGE_UNIFIED_GUIDE, true);
    }

    public static boolean isChatNotificationGuideEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_CHAT_NOTIFICATION_GUIDE, false);
    }

    public static boolean isGroupRoleOpt419Enabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.GROUP_ROLE_OPT_419, false);
    }

    public static boolean isGroupIconUpgradeEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.GROUP_ICON_UPGRADE, false);
    }

    public static boolean isSearchRecommendGroupMemberEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.SEARCH_RECOMMEND_GROUP_MEMBER_V3, false);
    }

    public static boolean isNotifyManageEntranceEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.NOTIFY_MANAGE_ENTRANCE, false);
    }

    public static boolean isTranslateViewOptEnabled() {
        // On the first call the Gaea flag is read and boxed into the memo. Every later call
        // returns that value, even after clearGrayCache or a config change.
        if (cachedTranslateViewOpt == null) {
            cachedTranslateViewOpt = GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_TRANSLATE_VIEW_OPT, false);
        }
        return cachedTranslateViewOpt;
    }

    public static boolean isFuncAccountV3NoticeEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.FUNC_ACCOUNT_V3_NOTICE, false);
    }

    public static boolean isFuncAccountV3OrgEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.FUNC_ACCOUNT_V3_ORG, false);
    }

    public static boolean isFuncAccountV3OfflineWorkEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.FUNC_ACCOUNT_V3_OFFLINE_WORK, false);
    }

    public static boolean isFuncAccountClosePushSysMsgEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.FUNC_ACCOUNT_CLOSE_PUSH_SYS_MSG, false);
    }

    public static boolean isNewMessageFavoriteSupported() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.NEW_MESSAGE_FAVORITE_SUPPORT_0422, false);
    }

    public static boolean isGroupRoleSysMsgCombineEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.GROUP_ROLE_SYS_MSG_COMBINE, false);
    }

    public static boolean isNotificationSettingV2Enabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_NOTIFICATION_SETTING_V2, false);
    }

    public static boolean isDingMessageForwardSupported() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.DING_MESSAGE_SUPPORT_FORWARD, false);
    }

    public static boolean isCooperationAddMemberEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_COOPERATION_ADD_MEMBER, false);
    }

    public static boolean isChatDetailRichTextSupported() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.CHAT_DETAIL_SUPPORT_RICH_TEXT, false);
    }

    public static boolean isRedPacketMsgShieldEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.RED_PACKET_MSG_CAN_SHIELD, false);
    }

    public static boolean isHomeMiniAppEntryEnabled() {
        // The entry config is read before the SDK test because it is in its own statement. Status
        // defaults to 0, so on API 23 or higher an unconfigured entry counts as enabled, and any
        // nonzero status disables it.
        int entryStatus = RealmInterface.getInterfaceImpl().getEntryConfigInt("home_miniapp",0);
        return Build.VERSION.SDK_INT >= 23 && entryStatus == 0;
    }

    public static boolean isLargeGroupReadStatusEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_LARGE_GROUP_READ_STATUS, false);
    }

    public static boolean isForwardNavToTargetConvEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_FORWARD_NAV_TO_TARGE_CONV, false);
    }

    public static boolean isOuterFileShareOptimizeEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", outerFileShareOptimizeKey, false);
    }

    public static boolean isUploadLargeSpaceFileConfirmEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", uploadLargeSpaceFileConfirmKey, false);
    }

    /**
     * 是否支持群内群邮件相关功能，包括群邮件消息卡以及群邮件插件管理入口中的编辑卡片
     *
     * @return 是否支持
     */
    public static boolean isManageGroupMailEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.ENABLE_MANAGE_GROUP_MAIL, false);
    }

    /**
     * 是否支持群内群百科功能
     *
     * @return 是否支持
     */
    public static boolean isChatGroupManageBaikeEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.CHAT_GROUP_MANAGE_BAIKE_ENABLE, false);
    }

    /**
     * 是否支持群内日程相关功能入口和逻辑
     *
     * @return 是否支持
     */
    public static boolean isManageGroupCalendarEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.ENABLE_MANAGE_GROUP_CALENDAR, false);
    }

    public static boolean isChatInputAppModelUsecaseEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.CHAT_INPUT_APP_MODEL_USECASE_ENABLE, false);
    }

    public static boolean isBaseImGrayEnabled() {
        // Calls the class with the same simple name in the base.util package, fully qualified so
        // it is not confused with this class.
        return com.alibaba.android.dingtalkim.base.util.IMGrayUtil.isBaseGrayEnabled();
    }

    public static boolean isOpusAudioFocusEarlierEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.OPUS_MAKE_REQUEST_AUDIO_FOCUS_EARLIER, false);
    }

    public static boolean isEmotionStoreOptEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.EMOTION_STORE_OPT, false);
    }

    public static boolean isMessageTransformToDxCardEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", messageTransformToDxCardKey, false);
    }

    /**
     * 是否开启聊天历史消息恢复，debug 包始终开启
     *
     * @return true 开启, false 不开启
     */
    public static boolean isChatMsgHistoryRecoveryEnabled() {
        // MODE_DEBUG always enables recovery. Other non-release modes fall through to the config
        // checks.
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            return true;
        }
        // The leave-encrypted-org flag alone is enough. The recovery key is read only when that
        // flag is false.
        return isLeaveEncryptOrgKeepChatHistoryEnabled()
                || GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.CHAT_MSG_HISTORY_RECOVERY, false);
    }

    /***
     * 判断是否开启离开加密组织后保留IM历史消息
     */
    public static boolean isLeaveEncryptOrgKeepChatHistoryEnabled () {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.LEAVE_ENCRYPT_ORG_KEEP_CHAT_HISTORY, false);

    }

    public static boolean isEnterChatPageHeightChangeFixEnabled() {
        // Read once per process. The first value stays until the process ends and ignores
        // clearGrayCache.
        if (cachedEnterChatPageFix == null) {
            cachedEnterChatPageFix = GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_ENTER_CHAT_PAGE_HEIGHT_CHANGE_FIX, false);
        }
        return cachedEnterChatPageFix;
    }

    /**
     * 首页header关闭高效体开关
     */
    public static boolean isHomeHeaderDisableEfficientEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.HOME_HEADER_DISABLE_EFFICIENT, false);
    }

    public static boolean isGetFilePathFromUriOptimizeEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", getFilePathFromUriOptimizeKey, false);
    }

    public static boolean isAlipayGroupSettingEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_ALIPAY_GROUP_SETTING_ENABLE, false);
    }

    public static boolean isConversationPinEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_CONVERSATION_PIN_ENABLE, false);
    }

    public static boolean isChangeTextTodoToTaskEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.CHANGE_TEXT_TODO_TO_TASK, false);
    }

    public static boolean isEncryptMsgLeaveOrgOptEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.ENCRYPT_MSG_LEAVE_ORG_OPT, false);
    }

    /**
     * 是否开启群设置Bots缓存
     *
     * @return true 开启, false 关闭
     */
    public static boolean isGroupSettingsBotsCacheEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.CHAT_GROUP_SETTINGS_BOTS_CACHE_ENABLE, false);
    }

    public static boolean isFileExpiredEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.FILE_EXPIRED, false);
    }

    public static boolean isNoteSupportMultiEnabled() {
        // Cached with default false and logged in debug runs, as with every readGrayFlag call. The
        // note and fragment-state flags below work the same way.
        return readGrayFlag("note_support_multi_android");
    }

    public static boolean isMsgToNoteUpgradeEnabled() {
        return readGrayFlag("msg_to_note_upgrade_android");
    }

    public static boolean isSessionFragmentStateFixEnabled() {
        return readGrayFlag("session_fragment_state_fix_android");
    }

    public static boolean isUpgradeConversationMsgFilterEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.UPGRADE_CONVERSATION_MSG_FILTER, false);
    }

    /**
     * 是否开启首页banner托管开关
     *
     * @return true 开启 false 关闭
     */
    public static boolean isHomeAutolaunchGuideEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.HOME_AUTOLAUNCH_GUIDE_SESSION_HEADER_ENABLE, false);
    }

    /**
     * 是否开启IM消息联动企业审核的开关
     *
     * @return true 开启, false 关闭
     */
    public static boolean isImMessageAuditEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_MESSAGE_AUDIT_ENABLE, false);
    }

    public static boolean isNewStreamRpcBatchProfileEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.ENABLE_NEW_STREAM_RPC_BATCH_PROFILE, false);
    }

    public static boolean isEduGroupNickOptEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_EDU_GROUP_NICK_OPT, false);
    }

    public static boolean isCspaceMessagePreviewCenterFixEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", fixCspaceMessagePreviewCenterKey, false);
    }

    public static boolean isMailAttachmentSnackbarEnabled() {
        // Defaults to true, unlike the other "im" keys, so the snackbar shows unless configured
        // off.
        return GaeaConfigInterface.getInstance().getBoolean("im", mailAttachmentTransferSnackbarKey, true);
    }

    /**
     * 是否开启IM搜索消息排除撤回
     *
     * @return true 开启, false 关闭
     */
    public static boolean isSearchUpgradeMsgRecallEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.SEARCH_UPGRADE_MSG_RECALL_TYPE, false);
    }

    /**
     * 是否开启富文本消息DING支持灰度
     *
     * @return true支持, false不支持
     */
    public static boolean isRichTextMsgDingEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.RICH_TEXT_MSG_SUPPORT_DING_ENABLE, false);
    }

    public static boolean isForwardPageRecentForwardEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.FORWARD_PAGE_ADD_RECENT_FORWARD, false);
    }

    public static boolean isChatCloudDraftEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_CHAT_CLOUD_DRAFT_ENABLE, false);
    }

    public static boolean isEmotionDialogMultiSkinEnabled() {
        // The BaseGrayUtil multi-skin gate must pass first. Only then is the dialog-specific "im"
        // key read.
        return BaseGrayUtil.isEmotionMultiSkinEnabled() && GaeaConfigInterface.getInstance().getBoolean("im", selectEmotionDialogMultiSkinKey, false);
    }

    public static boolean isMiniAppShareCardTypeV2Enabled() {
        return  GaeaConfigInterface.getInstance().getBoolean("im", miniAppShareCardTypeV2Key, false);
    }

    public static boolean isAndroid13AtFixEnabled() {
        // The SDK check runs first. The key is cached with default true, so once the SDK check
        // passes an unconfigured key is on.
        return AndTools.checkSdkInt(32) && getGrayValue("is_android13_at_fix_android", true, true);
    }

    public static boolean isAndroid13AtFix0105Enabled() {
        // Either ROM check must match, then the SDK check, then a cached key with default true.
        // The 0105 and 0525 variants use separate keys and cache entries, so switching one leaves
        // the other alone.
        return (DDRomUtils.isAtFixTargetRom() || DDRomUtils.isAtFixSecondaryRom()) && AndTools.checkSdkInt(32) && getGrayValue("is_android13_at_fix_0105_android", true, true);
    }

    public static boolean isAndroid13AtFix0525Enabled() {
        return (DDRomUtils.isAtFixTargetRom() || DDRomUtils.isAtFixSecondaryRom()) && AndTools.checkSdkInt(32) && getGrayValue("is_android13_at_fix_0525_android", true, true);
    }

    public static boolean isHarmonyRom() {
        // Delegates to DDRomUtils.isHarmony(), with no config involved.
        return DDRomUtils.isHarmony();
    }

    public static boolean isRobotConvDisableReadEnabled() {
        return readGrayFlag("robot_conv_disable_read_android");
    }

    /**
     * 转发页数据获取开关，默认false关闭优化
     * @return true 开启优化， false 不开启优化
     */
    public static boolean isForwardPageQueryDataOptEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.FORWARD_PAGE_QUERY_DATA_OPT, false);
    }

    public static boolean isWikiWordsEnabled() {
        return readGrayFlag("wiki_words_enable_android");
    }

    public static boolean isEfficiencySuitePageToH5Enabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.EFFICIENCY_SUITE_PAGE_TO_H5, false);
    }

    public static boolean isChannelMenuDtmdSupported() {
        return readGrayFlag("channel_menu_and_group_plugin_support_dtmd_android");
    }

    public static boolean isGroupPicMsgRpcEnabled() {
        // Either key enables it. The second key is read, cached and logged only when the first is
        // false.
        return IMGrayUtil.readGrayFlag("group_pic_msg_rpc_android") ||
                IMGrayUtil.readGrayFlag("group_pic_msg_rpc_v2_android");
    }

    public static boolean isOrgEmotionEnabled() {
        return IMGrayUtil.readGrayFlag("org_emotion_android");
    }

    public static boolean isUnsafeSpaceFileCheckEnabled() {
        // Uncached, so each call reads config and a change shows without clearGrayCache.
        return IMGrayUtil.getGrayValue(unsafeSpaceFileCheckKey, false, false);
    }

    public static boolean isCombineForwardPreviewEnabled() {
        return IMGrayUtil.readGrayFlag("combine_forward_message_preview_android");
    }

    public static boolean isGroupPlugSingleIconEnabled() {
        return IMGrayUtil.readGrayFlag("group_plug_support_single_icon_android");
    }

    public static boolean isMeChatTipsEnabled() {
        // Uncached read with default false.
        return IMGrayUtil.getGrayValue("me_chat_tips_android", false, false);
    }

    public static boolean isForwardDialogPreviewEnabled() {
        return IMGrayUtil.readGrayFlag("forward_dialog_preview_android");
    }

    public static boolean isChatGroupSettingV3Enabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.CHAT_GROUP_SETTING_V3_ENABLE, false);
    }

    public static boolean isSearchIntentRecognizeEnabled() {
        // The V2 flag alone is enough. It is read only when the first flag is false.
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.SEARCH_ENABLE_INTENT_RECOGNIZE, false) || isSearchIntentRecognizeV2Enabled();
    }

    public static boolean isSearchIntentRecognizeV2Enabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.SEARCH_ENABLE_INTENT_RECOGNIZE_V2, false);
    }

    public static boolean isImgReplyClickToEmoFixEnabled() {
        return readGrayFlag("img_reply_click_to_emo_fix_android");
    }

    public static boolean isWorkingStatusEnabled() {
        return readGrayFlag("working_status_0106_android");
    }

    public static boolean isGrayUtilsEnabled() {
        // Delegates to the SDK-side GrayUtils, with no key read here.
        return GrayUtils.isSdkGrayEnabled();
    }

    public static boolean isForwardDialogVideoPreviewEnabled() {
        return readGrayFlag("forward_dialog_video_preview_android");
    }

    public static boolean isMemoryOptEnabled() {
        return readGrayFlag("memory_opt_0106_android");
    }

    /**
     * 启用聊天添加DING文档应用灰度
     *
     * @return 启用灰度标志
     */
    public static boolean isAddChatAppDingDocEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", addChatAppDingDocKey, false);
    }

    public static boolean isEmotionReplyFailNoticeEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_EMOTION_REPLY_FAIL_NOTICE, false);
    }

    public static boolean isPcStateFeatureEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.ENABLE_PC_STATE_FEATURE_ANDROID, false);
    }

    public static boolean isWeakNetworkOptEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.ENABLE_IM_WEAK_NETWORK_OPT_ANDROID, false);
    }

    public static boolean isEmotionEntryAnimationEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.EMOTION_ENTRY_ANIMATION_ENABLE, false);
    }

    /**
     * Emoji 菜单新样式是否开启
     */
    public static boolean isEmotionMenuNewStyleEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.EMOTION_MENU_NEW_STYLE_ENABLE, false);
    }

    public static boolean isChatSceneAnimatorEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.CHAT_SCENE_ANIMATOR_ENABLE, false);
    }

    public static boolean isMsgMenuExtConfigEnabled() {
        return readGrayFlag("msg_menu_ext_config_android");
    }

    public static boolean isEmotionPicNoRoundCornerEnabled() {
        return readGrayFlag("emotion_pic_no_round_corner_android");
    }

    /**
     * is voice translate opt enabled
     */
    public static boolean isVoiceTranslateOptEnabled() {
        return readGrayFlag("voice_translate_opt_0117_android");
    }

    /**
     * 转发弹窗链接预览是否开启
     *
     */
    public static boolean isForwardDialogLinkPreviewEnabled() {
        return IMGrayUtil.readGrayFlag("forward_dialog_link_preview_android");
    }

    /**
     * 系统通知关闭优化
     */
    public static boolean isSysFuncAccountPushCloseV3Enabled() {
        return IMGrayUtil.readGrayFlag("sys_func_account_push_close_v3_android");
    }

    /**
     * 是否开启已读时效性合并已读状态获取
     */
    public static boolean isSynEfficientAndTimeEnabled() {
        return IMGrayUtil.readGrayFlag("syn_efficient_and_time_android");
    }

    /**
     * 发送中和发送中失败的消息，是否可以进行转发和删除
     *
     */
    public static boolean isMsgSendingOrFailAllowForwardEnabled() {
        // Uncached, like the weak-network tip switch below, so each call reflects current config.
        return IMGrayUtil.getGrayValue("msg_sending_or_fail_allow_forward_and_del_android", false, false);
    }

    /**
     * 是否发送消息弱网提示
     *
     */
    public static boolean isMsgSendWeakNetworkTipEnabled() {
        return IMGrayUtil.getGrayValue("msg_send_mgs_weak_network_tip_android", false, false);
    }

    /**
     * 是否关闭获取班级内家长差异的rpc
     *
     */
    public static boolean isEduDiffPatriarchsRpcDisabled() {
        return IMGrayUtil.readGrayFlag("edu_get_diff_patriarchs_in_class_rpc_disable_android");
    }

    public static boolean isCspaceTitleChangeEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", changeCspaceTitleKey, false);
    }

    /**
     * 鸿蒙系统语音播报优化灰度
     */
    public static boolean isHarmonyPlayVoiceEnabled() {
        // The ROM check runs first. The cached key defaults to true, so on that ROM the
        // optimization is on unless configured off.
        return DDRomUtils.isHarmony() && IMGrayUtil.getGrayValue("enable_optimize_harmony_play_voice", true, true);
    }

    /**
     * 灰度控制IM会话顶部banner是否禁用
     */
    public static boolean isImConversationTopBannerDisabled() {
        // A disable switch: true from config turns the top banner off, and an unset key leaves it
        // on.
        return GaeaConfigInterface.getInstance().getBoolean("im", "disable_im_conversation_top_banner", false, true);
    }

    /**
     * 是否开启@ 样式解析的优化
     */
    public static boolean isInputAtSpanOptEnabled() {
        // Cached with default true. It also gates isInputTransformNickFixEnabled.
        return IMGrayUtil.getGrayValue("input_at_span_opt_0403_android", true, true);
    }

    /**
     * @ span在各种情况下转换nick的修复，灰度控制
     */
    public static boolean isInputTransformNickFixEnabled() {
        // Also uncached, and its default follows IMUtils.isDebug, so debug runs get true when
        // the key is unconfigured. It only counts when the cached input_at_span flag is on, so
        // switching that flag off disables this as well.
        return isInputAtSpanOptEnabled() && IMGrayUtil.getGrayValue("input_transform_nick_fix_0403_android", IMUtils.isDebug(), false);
    }

    /**
     * 是否禁用系统消息插入优化
     */
    public static boolean isImSysTipInsertOptimizeDisabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", "disable_im_sys_tip_insert_optimize", false, true);
    }

    public static boolean isFace2FaceJoinGroupEnabled() {
        // Cached with default true, so the face-to-face join fix is on unless configured off.
        return IMGrayUtil.getGrayValue("im_fix_face_2_face_join_group", true, true);
    }

    /**
     * mini profile 优化是否开启
     */
    public static boolean isMiniProfileOptEnabled() {
        // Cached with default false, like the burn-chat read switch below.
        return IMGrayUtil.getGrayValue("mini_profile_0307_opt_android", false, true);
    }

    /**
     * 是否开启阅后即焚优化
     */
    public static boolean isBurnChatReadMsgOptEnabled() {
        return IMGrayUtil.getGrayValue("is_burn_chat_read_msg_opt_android", false, true);
    }

    /**
     * 始终开启的灰度
     */
    public static boolean isAlwaysEnabled() {
        // A constant with no config read. Callers get true regardless of any switch.
        return true;
    }

    // Gray switches read by the chat screens; each is off until the "im" config turns it on.
    public static boolean isOrgIdEnabled() {
        return readGrayFlag("org_id_android");
    }

    public static boolean isSelfNickEnabled() {
        return readGrayFlag("self_nick_android");
    }

    public static boolean isClearBothChatRecordsEnabled() {
        return readGrayFlag("clear_both_chat_records_android");
    }

    public static boolean isDingDocChatEnabled() {
        return readGrayFlag("ding_doc_chat_android");
    }

    public static boolean isDocAppEnabled() {
        return readGrayFlag("doc_app_android");
    }

    public static boolean isEntranceGroupSettingEnabled() {
        return readGrayFlag("entrance_group_setting_android");
    }

    public static boolean useSmallCardCache() {
        return readGrayFlag("use_small_card_cache_android");
    }

    public static boolean isRichTextCardEnabled() {
        return readGrayFlag("rich_text_card_android");
    }

    public static boolean isMarkdownReplyEnabled() {
        return readGrayFlag("markdown_reply_android");
    }

    public static boolean isTagMoreMessageTypesEnabled() {
        return readGrayFlag("tag_more_message_types_android");
    }

    public static boolean isIndependentMenuHolderEnabled() {
        return readGrayFlag("independent_menu_holder_android");
    }

    /**
     * The visible and filter switches use separate keys, so each is cached and turned on
     * independently.
     */
    public static boolean enableEncryptMessageVisible() {
        return readGrayFlag("enable_encrypt_message_visible_android");
    }

    public static boolean enableEncryptMessageFilter() {
        return readGrayFlag("enable_encrypt_message_filter_android");
    }

    public static boolean isAtBlankReplaceEnabled() {
        return readGrayFlag("at_blank_replace_android");
    }

    public static boolean isAtGuideTipEnabled() {
        return readGrayFlag("at_guide_tip_android");
    }

    public static boolean isAtStatusGrayEnabled() {
        return readGrayFlag("at_status_gray_android");
    }

    public static boolean isAtRoleNewStyleEnabled() {
        return readGrayFlag("at_role_new_style_android");
    }

    public static boolean isPassOrgIdEnabled() {
        return readGrayFlag("pass_org_id_android");
    }

    public static boolean isNewCameraEnabled() {
        return readGrayFlag("new_camera_android");
    }

    public static boolean isLargeFileWifiConfirmEnabled() {
        return readGrayFlag("large_file_wifi_confirm_android");
    }

    public static boolean isOuterFileMediaPathEnabled() {
        return readGrayFlag("outer_file_media_path_android");
    }

    public static boolean isSettingUrlPlaceholderEnabled() {
        return readGrayFlag("setting_url_placeholder_android");
    }

    public static boolean isLocationShareEnabled() {
        return readGrayFlag("location_share_android");
    }

    public static boolean isBlankReplaceSpanEnabled() {
        return readGrayFlag("blank_replace_span_android");
    }

    public static boolean isEfficientModeCloudSyncEnabled() {
        return readGrayFlag("efficient_mode_cloud_sync_android");
    }

    public static boolean isForwardSnackBarEnabled() {
        return readGrayFlag("forward_snack_bar_android");
    }

    public static boolean isEmotionHideKeyboardEnabled() {
        return readGrayFlag("emotion_hide_keyboard_android");
    }

    public static boolean isNewGroupIconEditEnabled() {
        return readGrayFlag("new_group_icon_edit_android");
    }

    /**
     * A disable switch, so a true flag turns on the disabled behaviour. With the key unset it
     * reads false.
     */
    public static boolean isSaveInstanceStateDisabled() {
        return readGrayFlag("save_instance_state_disabled_android");
    }

    public static boolean isMemberListV2Enabled() {
        return readGrayFlag("member_list_v2_android");
    }

    public static boolean isCooperationDirectAddEnabled() {
        return readGrayFlag("cooperation_direct_add_android");
    }

    public static boolean isAddMemberDialogEnabled() {
        return readGrayFlag("add_member_dialog_android");
    }

    public static boolean isFirstMasterOnlyEnabled() {
        return readGrayFlag("first_master_only_android");
    }

    public static boolean isSelectCopyEnabled() {
        return readGrayFlag("select_copy_android");
    }

    public static boolean isStrictPartSelectEnabled() {
        return readGrayFlag("strict_part_select_android");
    }

    public static boolean isForwardPreviewMenuEnabled() {
        return readGrayFlag("forward_preview_menu_android");
    }

    public static boolean isSaveToDocEnabled() {
        return readGrayFlag("save_to_doc_android");
    }

    public static boolean isForwardPreviewEnabled() {
        return readGrayFlag("forward_preview_android");
    }

    public static boolean isMeChatFilterEnabled() {
        return readGrayFlag("me_chat_filter_android");
    }

    public static boolean isOrgIdInFriendRequestEnabled() {
        return readGrayFlag("org_id_in_friend_request_android");
    }

    public static boolean isGroupMemberV2Enabled() {
        return readGrayFlag("group_member_v2_android");
    }

    public static boolean isTranslationMiniAppEnabled() {
        return readGrayFlag("translation_mini_app_android");
    }

    public static boolean isUnreadV4Enabled() {
        return readGrayFlag("unread_v4_android");
    }

    public static boolean useReplyLayoutV2() {
        return readGrayFlag("use_reply_layout_v2_android");
    }

    public static boolean hideAtRoleTag() {
        return readGrayFlag("hide_at_role_tag_android");
    }

    public static boolean richTextUseCurrentMessage() {
        return readGrayFlag("rich_text_use_current_message_android");
    }

    public static boolean enableCardReadStatusOption() {
        return readGrayFlag("enable_card_read_status_option_android");
    }

    public static boolean isTextDisplayOptimizeEnabled() {
        return readGrayFlag("text_display_optimize_android");
    }

    public static boolean isSpecialTipEnabled() {
        return readGrayFlag("special_tip_android");
    }

    public static boolean isGroupRemindEnabled() {
        return readGrayFlag("group_remind_android");
    }

    public static boolean isDraftModelEnabled() {
        return readGrayFlag("draft_model_android");
    }

    public static boolean isCompressionScaleEnabled() {
        return readGrayFlag("compression_scale_android");
    }

    /** Group conversations only. */
    public static boolean isAtCustomRoleEnabled(Conversation conversation) {
        // The null and type checks run first, so readGrayFlag, with its cache entry and debug log,
        // runs only for group conversations. A null conversation returns false without touching
        // config.
        return conversation != null && conversation.type() == Conversation.TYPE_GROUP && readGrayFlag("at_custom_role_android");
    }

    /** Group conversations only. */
    public static boolean isAtUnreadEnabled(Conversation conversation) {
        // Same group-only order as above. The flag is one cached value for all group
        // conversations, not a per-conversation setting.
        return conversation != null && conversation.type() == Conversation.TYPE_GROUP && readGrayFlag("at_unread_android");
    }

    /** Group conversations only. */
    public static boolean isCustomRoleEnabled(Conversation conversation) {
        // Same group-only short-circuit, with its own key and cache entry separate from the two
        // checks above.
        return conversation != null && conversation.type() == Conversation.TYPE_GROUP && readGrayFlag("custom_role_android");
    }
}
