/*
 * Turns remote gray-release settings into answers for the rest of the app. Each public static
 * method reads one key from GaeaConfigInterface or DoraemonSwitch and returns a boolean, a number
 * or a raw string. Some methods also combine that value with the SDK level, ROM, device model,
 * running mode or calling thread. Most methods read config on every call. A few store their first
 * answer in nullable static fields, so later config changes do not reach those methods while the
 * class stays loaded. Numeric getters fall back to a default when a value is missing or cannot be
 * used, and isSysServiceMemLeakGuarded parses a JSON list of service names once and then keeps it.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.doraemon.androidutils.HandlerUtils;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.List;

public class BaseGrayUtil {
    /**
     * Private keys read by the methods below, each paired with the Module value given at its call
     * site; editing a string changes which config entry is read.
     */
    private static final String deleteAudioRecordFileDisableKey = "delete_audio_record_file_disable_android";
    private static final String viewDragFixedKey = "view_drag_fixed_android";
    private static final String dismissDialogIllegalStateFixKey = "fix_dismiss_dialog_illegal_state_enable_android";
    private static final String android11OuterShareCopyKey = "enable_android_11_outer_share_copy";
    private static final String emotionMultiSkinBlacDeviceModeKey = "emotion_multi_skin_blac_device_mode";
    private static final String scrollDecelerateKey = "scroll_decelerate_android";
    private static final String parseColorStringCompatKey = "parse_color_string_compat_android";
    private static final String sysServiceMemLeakKey = "fix_sys_service_mem_leak";
    private static final String sysServiceMemLeakNameListKey = "fix_sys_service_mem_leak_name_list";
    private static final String eudemonServiceEnableKey = "eudemon_service_enable_android";
    private static final String eudemonServiceJavaHeapLevelKey = "eudemon_service_java_heap_level_android";
    private static final String eudemonServiceNativeHeapLevelKey = "eudemon_service_native_heap_level_android";
    private static final String outerShareCopyMaxSizeKey = "outer_share_copy_max_size_android";
    private static final String eudemonBackgroundMaxDurationKey = "eudumon_background_max_duration_v2";
    private static final String fake64BitDevicesKey = "fake_64_bit_devices_android";
    private static final String getAtDisplayStringFixKey = "is_get_at_display_string_fix_android";
    private static final String commonGuideDismissFixKey = "common_guide_dismiss_fix_android";
    private static final String mvpCrashFixKey = "fix_mvp_crash_android";
    private static final String eudemonServiceKeepAliveOptKey = "eudemon_service_keep_alive_opt_android";
    private static final String pwdCheckNoFocusRollKey = "pwd_check_no_focus_roll_android";
    private static final String eudemonBackgroundProcessOptKey = "eudemon_background_process_opt_v3_android";
    /**
     * Memo for isDingtalkBaseFeatureEnabled: null means not read yet, and it stays null while
     * DingtalkBase has no feature object, so later calls retry the read.
     */
    private static Boolean cachedDingtalkBaseEnabled = null;
    /**
     * Lazily filled memos, one per switch: each is null until the first call of its method, then
     * fixed for as long as the class stays loaded, so those methods do not see later config
     * changes.
     */
    private static Boolean cachedDeleteAudioRecordFileEnabled = null;
    private static Boolean cachedViewDragFixEnabled = null;
    private static Boolean cachedDismissDialogFixEnabled = null;
    private static Boolean cachedEmotionMultiSkinEnabled = null;
    /**
     * Fallback for getJavaHeapLevel when the config value is absent or cannot be parsed as an int.
     */
    public static final int DEFAULT_JAVA_HEAP_LEVEL = 60;
    private static Boolean cachedScrollDecelerateEnabled = null;
    private static Boolean cachedParseColorStringCompatEnabled = null;
    private static Boolean cachedSysServiceMemLeakEnabled = null;
    /**
     * Service names for isSysServiceMemLeakGuarded, parsed from config on first use while that
     * switch is on; never reset once set.
     */
    private static List<String> sysServiceMemLeakNames = null;
    /**
     * Fallback for getNativeHeapLevel when the config value is absent or cannot be parsed as an
     * int.
     */
    public static final int DEFAULT_NATIVE_HEAP_LEVEL = 50;
    /**
     * Public keys, unlike the private ones above, so code outside this class can refer to them;
     * most are read by the methods further down, through GaeaConfigInterface or DoraemonSwitch.
     */
    public static final String fragmentManagerStateNotFoundFixKey = "FragmentManagerState_not_found_fix_android";
    @Deprecated public static final String cacheNetworkStatusKey = "cache_network_status_enable_android";
    public static final String registerReceiverAnrCompatKey = "register_receiver_anr_compat_enable_android";
    public static final String computeLineBreaksAnrFixKey = "fix_compute_line_breaks_anr_enable_android";
    public static final String sendBroadcastAnrFixKey = "fix_send_broadcast_anr_enable_android";
    public static final String startServiceAnrFixKey = "fix_start_service_anr_enable_android";
    public static final String bindServiceAnrFixKey = "fix_bind_service_anr_enable_android";
    public static final String fontChangeFailFixKey = "fix_font_change_fail_enable_android";
    public static final String bindServiceAnrFixV30Key = "fix_bind_service_anr_enable_v30_android";
    public static final String traceActivityFinishKey = "trace_activity_finish_enable_android";
    public static final String pwdCheckExceptionAlarmSampleKey = "pwd_check_exception_alarm_sample_android";
    public static final String floatWindowAuthGuideKey = "enable_show_float_window_auth_guide_android";
    public static final String immerseInputFix6556xKey = "key_enable_6556x_immerse_input_fix_android";
    public BaseGrayUtil() {
        super();
    }
    /**
     * Tag for the TraceUtils error traces written by shouldUseGestureExclusionRects and
     * isEmotionMultiSkinEnabled.
     */
    private static final String logTag = "BaseGrayUtil";
    public static boolean isDingtalkBaseFeatureEnabled() {
        // The feature object is checked for null before the read; while it is null nothing is
        // cached and the method answers false, and the first non-null read is kept for good.
        if (cachedDingtalkBaseEnabled == null && DingtalkBase.getInstance().getFeature() != null) {
            cachedDingtalkBaseEnabled = DingtalkBase.getInstance().getFeature().isFeatureEnabled();
        }
        // Boolean.TRUE.equals turns a still-null memo into false instead of failing on unboxing.
        return Boolean.TRUE.equals(cachedDingtalkBaseEnabled);
    }
    public static boolean isDingtalkBaseSwitchOn() {
        // Read on every call with no memo; getFeature() is dereferenced directly, so the feature
        // object must already be set, unlike in isDingtalkBaseFeatureEnabled.
        return DingtalkBase.getInstance().getFeature().isSwitchOn();
    }
    private static final String disableGestureExclusionRectsKey = "disable_set_gesture_exclusion_rects_v2";
    private static final String forceDisableGestureExclusionRectsKey = "force_disable_set_gesture_exclusion_rects_v2";
    private static final String forceDisableGestureExclusionRectsHuaweiKey = "force_disable_set_gesture_exclusion_rects_in_huawei";
    private static final String emotionUiVersionMarker = "EmotionUI_11";
    private static final String magicUiVersionMarker = "MagicUI_11";
    public static boolean shouldUseGestureExclusionRects() {
        // Checks run in a fixed order and the first one that decides returns: the global force
        // key, then the Huawei force key, then the disable key, then SDK level and ROM version. A
        // true force key wins even on devices the later checks would reject.
        if (GaeaConfigInterface.getInstance().getBoolean(Module.CONTACT.getValue(), forceDisableGestureExclusionRectsKey, false)) {
            TraceUtils.logTraceError("dingtalkbase", logTag, "force enable gesture exclusion rects");
            return true;
        }
        // The Huawei-only key is consulted only when DDRomUtils reports a Huawei ROM; elsewhere
        // its value is never read.
        if (DDRomUtils.isHuaweiRom()) {
            if (GaeaConfigInterface.getInstance().getBoolean(Module.CONTACT.getValue(), forceDisableGestureExclusionRectsHuaweiKey, false)) {
                TraceUtils.logTraceError("dingtalkbase", logTag, "force enable gesture exclusion rects in huawei");
                return true;
            }
        }
        // Fallback true: with no config entry the method goes on to the SDK and ROM checks; only
        // an explicit false ends here with false.
        if (!GaeaConfigInterface.getInstance().getBoolean(Module.CONTACT.getValue(), disableGestureExclusionRectsKey, true)) {
            return false;
        }
        // The ROM version is traced on every call that reaches this point, before either branch is
        // taken.
        String romVersion = DDRomUtils.getRomVersion();
        TraceUtils.logTraceError("dingtalkbase", logTag, "rom version " + romVersion);
        // Both branches answer true above SDK 29. At SDK 29 or lower, the Honor/EMUI branch
        // accepts either the EmotionUI_11 or the MagicUI_11 marker, while the other branch accepts
        // only EmotionUI_11.
        if (isHonorEmuiConfigEnabled()) {
            if (Build.VERSION.SDK_INT > 29) {
                return true;
            } else {
                // Both sides are lower-cased, so case is ignored: "EmotionUI_11.0.0" and
                // "magicui_11.0" both pass, "EmotionUI_10.1" gives false, and an empty or null
                // version gives false.
                return TextUtils.isEmpty(romVersion) ? false : romVersion.toLowerCase().contains(emotionUiVersionMarker.toLowerCase()) || romVersion.toLowerCase().contains(magicUiVersionMarker.toLowerCase());
            }
        } else {
            // Null is guarded explicitly here; an empty version cannot contain the marker, so it
            // also gives false at SDK 29 or lower.
            return Build.VERSION.SDK_INT > 29 || romVersion != null && romVersion.toLowerCase().contains(emotionUiVersionMarker.toLowerCase());
        }
    }
    public static boolean isHonorEmuiConfigEnabled() {
        // Fallback true, so without a config entry shouldUseGestureExclusionRects takes the branch
        // that also accepts MagicUI_11.
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.HONOR_BUILD_VERSION_EMUI_CHANGED, true);
    }
    private static final String useNewIncomingTelephoneChannelKey = "use_new_incoming_for_telephone_channel";
    private static final String videoCompressionEnabledKey = "enable_video_compression";
    private static final String disableBaseForbiddenScreenshotKey = "disable_base_forbidden_screenshot_android";
    private static final String voiceDurationFixedKey = "voice_duration_fixed_android";
    private static final String emotionSupportExcludeSysEmojiKey = "emotion_support_exclude_sys_emoji_android";
    /**
     * Read fresh on each call, like every switch below that has no memo field, so a config update
     * takes effect on the next call.
     */
    public static boolean isVideoCompressionEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), videoCompressionEnabledKey, true);
    }
    public static boolean isScreenShotFileCheckEnabled() {
        // Keyed through a GaeaConfigKey constant rather than a module and key pair; fallback
        // false.
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.SCREEN_SHOT_DETECTOR_FILE_CHECK_ENABLE, false);
    }
    public static boolean isVoiceDurationFixEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), voiceDurationFixedKey, true);
    }
    public static boolean isEmotionExcludeSysEmojiEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), emotionSupportExcludeSysEmojiKey, true);
    }
    /** Whether quick replies name their emotion through the default emotion set; on unless the IM config turns it off. */
    public static boolean enableDefaultEmotion() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "enable_default_emotion_android", true);
    }
    public static boolean isLinkUrlMatchFixEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.LINK_URL_MATCH_FIX, false);
    }
    public static boolean isDragViewMaskFixEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.DRAG_VIEW_MASK_FIX, false);
    }
    public static boolean isCommonGuideViewLocationFixEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.COMMON_GUIDE_VIEW_LOCATION_FIX, false);
    }
    /**
     * Despite the field name, the memo stores this method's own answer, the value of the "disable"
     * key, with fallback true on the first read.
     */
    public static boolean isDeleteAudioRecordFileDisabled() {
        if (cachedDeleteAudioRecordFileEnabled == null) {
            cachedDeleteAudioRecordFileEnabled = GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), deleteAudioRecordFileDisableKey, true);
        }
        return cachedDeleteAudioRecordFileEnabled;
    }
    public static boolean isViewDragFixEnabled() {
        if (cachedViewDragFixEnabled == null) {
            // Memoized like the method above: the first read, fallback true, is returned for all
            // later calls.
            cachedViewDragFixEnabled = GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), viewDragFixedKey, true);
        }
        return cachedViewDragFixEnabled;
    }
    public static boolean isDismissDialogIllegalStateFixEnabled() {
        if (cachedDismissDialogFixEnabled == null) {
            cachedDismissDialogFixEnabled = GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), dismissDialogIllegalStateFixKey, true);
        }
        return cachedDismissDialogFixEnabled;
    }
    public static boolean isAndroid11OuterShareCopyEnabled() {
        // Read on every call, unlike the three memoized GENERAL switches above it.
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), android11OuterShareCopyKey, true);
    }
    public static boolean isBackgroundProcessOptEnabled() {
        // The fourth argument, also passed by many methods below, is handed to GaeaConfigInterface
        // unchanged; its effect lies within that interface.
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), eudemonBackgroundProcessOptKey, true, true);
    }
    public static long getBackgroundMaxDuration() {

        // The config value is a string and the key's fallback is "0", with 0L as the second
        // argument to ConvertVoUtil.parseLong, so an unset key reaches the check below as zero.
        long duration = ConvertVoUtil.parseLong(GaeaConfigInterface.getInstance().getString(Module.GENERAL.getValue(), eudemonBackgroundMaxDurationKey, "0"), 0L);
        // Zero and negative values both fall back to the default: "300000" gives 300000 ms, while
        // "0" or "-1" gives 10 * 60 * 1000 = 600000 ms.
        if (duration <= 0) {
            // ms ---> 10min
            duration = 10 * 60 * 1000;
        }
        return duration;
    }
    public static boolean isServiceKeepAliveOptEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), eudemonServiceKeepAliveOptKey, false, true);
    }
    public static boolean isEudemonServiceEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), eudemonServiceEnableKey, true);
    }
    public static int getJavaHeapLevel() {
        // Starts at the default, so a parse failure leaves 60 in place.
        int level = DEFAULT_JAVA_HEAP_LEVEL;
        try {
            // The config fallback is the default written as a string, so a missing key parses back
            // to 60. Text such as "abc" or " 70" (leading space) throws NumberFormatException and
            // also yields 60. No range check is made, so "150" is returned as 150.
            level = Integer.parseInt(GaeaConfigInterface.getInstance().getString(Module.GENERAL.getValue(), eudemonServiceJavaHeapLevelKey, String.valueOf(DEFAULT_JAVA_HEAP_LEVEL)));
        } catch (NumberFormatException e) {
        }
        return level;
    }
    public static int getNativeHeapLevel() {
        // Same scheme as getJavaHeapLevel with default 50: unparsable text gives 50, and any
        // parsable int, even a negative one, is passed through.
        int level = DEFAULT_NATIVE_HEAP_LEVEL;
        try {
            level = Integer.parseInt(GaeaConfigInterface.getInstance().getString(Module.GENERAL.getValue(), eudemonServiceNativeHeapLevelKey, String.valueOf(DEFAULT_NATIVE_HEAP_LEVEL)));
        } catch (NumberFormatException e) {
        }
        return level;
    }
    public static boolean isEmotionMultiSkinEnabled() {
        // The device blacklist and the GaeaConfigKey switch are evaluated together once, and only
        // the combined result is memoized.
        if (cachedEmotionMultiSkinEnabled == null) {
            // Comma-separated device models; when empty, which is the fallback, the scan is
            // skipped and black stays false.
            String noneslectedModes = GaeaConfigInterface.getInstance().getString(Module.IM.getValue(), emotionMultiSkinBlacDeviceModeKey, "");
            boolean black = false;
            if (!TextUtils.isEmpty(noneslectedModes)) {
                try {
                    // Entries are not trimmed, so in "ModelA, ModelB" the second entry only
                    // matches a model of " ModelB" with the space; case is ignored, so "modela"
                    // matches "MODELA".
                    String[] modes = noneslectedModes.split(",");
                    for (String s : modes) {
                        if (com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL().equalsIgnoreCase(s)) {
                            // One match is enough; the loop stops there.
                            black = true;
                            break;
                        }
                    }
                } catch (Throwable t) {
                    TraceUtils.logTraceError("dingtalkbase", logTag, "emotion skin black parse error");
                }
            }
            // A blacklisted device gets false without the switch being read; other devices get the
            // switch, fallback false. Example: list "A,B" and model "b" gives false for good.
            cachedEmotionMultiSkinEnabled = !black && GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.EMOTION_MULTI_SKIN_SELECT, false);
        }
        return cachedEmotionMultiSkinEnabled;
    }
    public static boolean isCommentInputDynamicEmotionSupported() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.COMMENT_INPUT_SUPPORT_DYNAMIC_EMOTION, false);
    }
    public static boolean isScrollDecelerateEnabled() {
        if (cachedScrollDecelerateEnabled == null) {
            cachedScrollDecelerateEnabled = GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), scrollDecelerateKey, true);
        }
        return cachedScrollDecelerateEnabled;
    }
    public static boolean isParseColorStringCompatEnabled() {
        if (cachedParseColorStringCompatEnabled == null) {
            cachedParseColorStringCompatEnabled = GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), parseColorStringCompatKey, true);
        }
        return cachedParseColorStringCompatEnabled;
    }
    public static int getOuterShareCopyMaxSize(int defaultSize) {
        // Read on each call; an empty string, which is also the fallback, returns defaultSize
        // untouched.
        String size = GaeaConfigInterface.getInstance().getString(Module.GENERAL.getValue(), outerShareCopyMaxSizeKey, "", false);
        if (TextUtils.isEmpty(size)) {
            return defaultSize;
        } else {
            // Non-empty text goes to ConvertVoUtil.parseInt with defaultSize as its second
            // argument.
            return ConvertVoUtil.parseInt(size, defaultSize);
        }
    }
    public static boolean isPadMultiLoginEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.PAD_MULTILOGIN_BY_CONFIG_ENABLE, false);
    }
    public static String getFake64BitDevicesConfig() {
        // Returned raw; an unset key gives the empty fallback, and any splitting of the device
        // list is up to the caller.
        return GaeaConfigInterface.getInstance().getString(Module.GENERAL.getValue(), fake64BitDevicesKey, "");
    }
    public static boolean isCommonGuideDismissFixEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), commonGuideDismissFixKey, true);
    }
    public static boolean isMvpCrashFixEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), mvpCrashFixKey, false, true);
    }
    public static boolean isCenterImageSpanOptEnabled() {
        // Literal keys like this one are written inline rather than as fields; the string must
        // match the config entry exactly.
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "center_image_span_opt_enable_android", true, true);
    }
    public static boolean isImmerseContainerV5Enabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "immerse_container_v5_android", false, true);
    }
    public static boolean isRotateFixEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.HYBRID.getValue(), "rotate_fixed_android", false, true);
    }
    public static boolean isImmerseContainerTopicEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "immerse_container_topic_android", false, true);
    }
    public static boolean isFragmentManagerStateFixEnabled() {
        // The SDK test comes first, so on any level but 29 the method returns false without
        // reading config.
        return Build.VERSION.SDK_INT == 29 && GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), fragmentManagerStateNotFoundFixKey, false, true);
    }
    public static boolean isGuideViewConflictFixEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "guide_view_conflict_fix_android", true, true);
    }
    /** Rounded corners drawn by CornerManager; on unless the config turns it off. */
    public static boolean isCornerClipEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "corner_clip_android", true, true);
    }
    public static boolean isReplyPartOfTextEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.REPLY_PART_OF_TEXT, false);
    }
    public static boolean isRecyclerViewMaxLimitEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "recyclerview_max_limit_v3_android", true, true);
    }
    public static boolean isExclusiveEmojiUtfFilterEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "exclusive_emoji_UTF_filter_enable_android", false, true);
    }
    public static boolean isDdRebootFromActivityOptEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "dd_reboot_from_activity_opt_android", true, true);
    }
    public static boolean isRecentEmotionMaxOptEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "recent_emotion_max_opt_android", false,  true);
    }
    public static boolean isRichTextImageAuthOptEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "rich_text_image_auth_opt_android", true,  true);
    }
    public static boolean isCornerManagerEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "corner_manager_android", false,  true);
    }
    public static boolean isFileChannelBufferSizeOptEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "file_channel_buffer_size_opt_android", false,  true);
    }
    public static boolean isPwdCheckNoFocusRollEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), pwdCheckNoFocusRollKey, true,  true);
    }
    public static boolean isGetVideoInfoOptEnabled() {
        // In any running mode other than release the answer is true and config is not consulted;
        // in release the switch decides, fallback false.
        return Doraemon.getRunningMode() != Doraemon.MODE_RELEASE ||
                GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "get_video_info_opt_v3_android", false, true);
    }
    public static boolean isNetworkStatusMonitorRefactorEnabled() {
        // DoraemonSwitch is a second switch source, used here and by several ANR methods below,
        // instead of GaeaConfigInterface.
        return DoraemonSwitch.isFeatureOpen(Module.GENERAL.getValue(), "refactor_network_status_monitor_android", false);
    }
    public static boolean isComputeLineBreaksAnrFixEnabled() {
        return DoraemonSwitch.isFeatureOpen(Module.GENERAL.getValue(), computeLineBreaksAnrFixKey, true);
    }
    public static boolean isSendBroadcastAnrFixEnabled() {
        // Both must hold: the switch (fallback true) and a call from the main thread, so the same
        // switch called from a worker thread answers false.
        return DoraemonSwitch.isFeatureOpen(Module.GENERAL.getValue(), sendBroadcastAnrFixKey, true) && HandlerUtils.isMainThread();
    }
    public static boolean isActivityFinishTraceEnabled() {
        return DoraemonSwitch.isFeatureOpen(Module.GENERAL.getValue(), traceActivityFinishKey, false);
    }
    public static  boolean isOuterFileExtensionMissingFixEnabled() {
        // Unlike its neighbours, this method passes false as the fourth argument.
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "fix_outer_file_extension_missing_android", true, false);
    }
    public static boolean isRegisterReceiverAnrCompatEnabled() {
        // ROMs matched by DDRomUtils get true without the switch being read; on other ROMs the
        // switch decides, fallback true.
        return DDRomUtils.isRegisterReceiverCompatRom() || DoraemonSwitch.isFeatureOpen(Module.GENERAL.getValue(), registerReceiverAnrCompatKey, true);
    }

    public static boolean isStartServiceAnrFixEnabled() {
        return DoraemonSwitch.isFeatureOpen(Module.GENERAL.getValue(), startServiceAnrFixKey, true);
    }

    public static boolean isBindServiceAnrFixEnabled() {
        // Each SDK level picks its own key: 29 and 31 share bindServiceAnrFixKey (fallback true),
        // and 30 uses bindServiceAnrFixV30Key (fallback false). Any other level, for example 28 or
        // 33, returns false and reads nothing.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt == Build.VERSION_CODES.Q || sdkInt == 31) {
            return DoraemonSwitch.isFeatureOpen(Module.GENERAL.getValue(), bindServiceAnrFixKey, true);
        } else if (sdkInt == Build.VERSION_CODES.R) {
            return DoraemonSwitch.isFeatureOpen(Module.GENERAL.getValue(), bindServiceAnrFixV30Key, false);
        }
        return false;
    }
    public static boolean isFloatWindowAuthGuideEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), floatWindowAuthGuideKey, false, true);
    }
    public static boolean isFontChangeFailFixEnabled() {
        // The order is the reverse of isGetVideoInfoOptEnabled: the switch is read first, and a
        // non-release mode makes the answer true only when the switch is off.
        return DoraemonSwitch.isFeatureOpen(Module.GENERAL.getValue(), fontChangeFailFixKey, false) || Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
    }
    public static boolean isImmerseInputFix6556xEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), immerseInputFix6556xKey, true, true);
    }
    public static boolean isInputPanelFixEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "input_panel_fixed_android", false, true);
    }
    public static boolean isEmotionSyncRpcFixEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "emotion_sync_rpc_fixed_android", true, true);
    }
    public static boolean isSplitScreenEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "enable_split_screen_android", true, true);
    }
    public static boolean isOppoSplitInfiniteSwitchEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "enable_oppo_split_infinite_switch_android", false, true);
    }
    public static boolean isAutoCleanEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "enable_auto_clean_v1_android", false, true);
    }

    public static boolean isEasygoHomeActivityEnabled() {
        // The generic, vivo and Huawei variants are separate keys, each with fallback true; each
        // method reads only its own.
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "enable_easygo_home_activity_android", true, true);
    }

    public static boolean isVivoEasygoHomeActivityEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "enable_vivo_easygo_home_activity_android", true, true);
    }

    public static boolean isHwEasygoHomeActivityEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "enable_hw_easygo_home_activity_android", true, true);
    }

    public static boolean isVoiceViewDisplayEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "voice_view_display_android", true, true);
    }

    public static boolean isWebUrlRenderOptEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "web_url_render_opt_android", false, true);
    }

    public static boolean isNickEmojiFixV2Enabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "nick_emoji_fixed_v2_android", false, true);
    }

    public static boolean isPadOrFoldScreenAdapterEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "adapter_pad_or_fold_screen_android", false, true);
    }

    /** Large-screen layout on the primary vendor's foldables and pads (see LargeScreenUtils). */
    public static boolean enablePrimaryVendorLargeScreen() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "enable_primary_vendor_large_screen_android", true, true);
    }

    public static boolean enableSecondaryVendorLargeScreen() {
        // Each vendor has its own key, fallback true, so one vendor can be turned off without
        // touching the others.
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "enable_secondary_vendor_large_screen_android", true, true);
    }

    public static boolean enableTertiaryVendorLargeScreen() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "enable_tertiary_vendor_large_screen_android", true, true);
    }

    public static boolean isInputPanelV3Enabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "input_panel_v3_android", false, true);
    }

    public static boolean isHideWindowOnBackgroundEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "hide_window_on_background_android", false, true);
    }

    public static boolean isOverrideConfChangeFixEnabled() {
        // Same pattern as isGetVideoInfoOptEnabled: a non-release mode short-circuits to true
        // before config is read.
        return Doraemon.getRunningMode() != Doraemon.MODE_RELEASE ||
                GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "fix_override_conf_change_android", false, true);
    }

    public static boolean isFloatWindowAnimateEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "enable_show_float_window_animate_android", false, true);
    }

    public static boolean isSysServiceMemLeakGuarded(String service) {
        // The on/off flag is read once with fallback false and memoized; while it is false, the
        // name list is never parsed and every service gets false.
        if (cachedSysServiceMemLeakEnabled == null) {
            cachedSysServiceMemLeakEnabled = GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), sysServiceMemLeakKey, false);
        }
        if (cachedSysServiceMemLeakEnabled) {
            if (sysServiceMemLeakNames == null) {
                // The name list is parsed as a JSON string array on the first guarded call and
                // kept; the config fallback holds the same three names as the hard-coded list
                // below.
                sysServiceMemLeakNames = FastJsonProxy.parseTyped(GaeaConfigInterface.getInstance().getString(Module.GENERAL.getValue(), sysServiceMemLeakNameListKey,"[\"power\", \"connectivity\", \"download\"]"), new TypeReference<List<String>>() {}, new Feature[0]);
                // A null parse result is replaced by the three built-in names, so the list is
                // never null past this point.
                if (sysServiceMemLeakNames == null) {
                    sysServiceMemLeakNames = new ArrayList<>();
                    sysServiceMemLeakNames.add("power");
                    sysServiceMemLeakNames.add("connectivity");
                    sysServiceMemLeakNames.add("download");
                }
            }
            // contains compares with equals, so matching is exact and case-sensitive: "power" is
            // guarded, "Power" is not.
            return sysServiceMemLeakNames.contains(service);
        }
        return false;
    }

    public static boolean isChatInputSpanIntegrateEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "chat_input_span_integrate_0907", true, true);
    }

    public static boolean isAlwaysEnabled() {
        // Returns true with no config lookup, so callers that expect a switch method get a
        // constant answer.
        return true;
    }

    public static boolean isAlwaysSupported() {
        return true;
    }
}
