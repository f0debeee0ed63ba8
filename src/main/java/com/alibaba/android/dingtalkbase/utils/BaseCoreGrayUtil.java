/*
 * Read-only accessors for feature switches and one numeric limit, read from the GENERAL module of
 * GaeaConfigInterface or DoraemonSwitch, or delegated to DingtalkBase's feature object. Each call
 * queries again, except the emoji limit, which is kept in a public static field after its first
 * read. The getters pass their keys as string literals equal to the private KEY_ constants, so
 * changing a constant alone does not change what is looked up.
 */
package com.alibaba.android.dingtalkbase.utils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonSwitch;

public class BaseCoreGrayUtil {
    private static final String KEY_HOTPATCH_HAS_PATCHED_CHECK = "key_enable_hotpatch_has_patched_check_android";
    private static final String KEY_HOTPATCH_RESTART_PROCESS = "key_enable_hotpatch_support_restart_process_android";
    private static final String KEY_HOTPATCH_WRITE_FILE = "key_enable_hotpatch_write_file_v2_android";
    private static final String KEY_INSTANT_PATCH_PARSE = "key_enable_instant_patch_parse_v2_android";
    private static final String KEY_DELETE_FETCH_INFO_CONTROL = "key_enable_delete_fetch_info_control_android";
    private static final String KEY_EMOJICON_MAX_LIMIT_COUNT = "key_enable_emojicon_max_limit_count_android";
    private static final String KEY_DISABLE_GMS_STATISTICS = "key_disable_gms_statistics_android";
    /**
     * Null until getEmojiconMaxLimitCount first runs; it is public and non-final, so setting it
     * back to null forces a fresh read on the next call.
     */
    public static Integer cachedEmojiconMaxLimit = null;
    public static final String KEY_TRIM_MEMORY_ANR_FIX = "key_enable_trim_memory_anr_fix_v2_android";

    public BaseCoreGrayUtil() {
    }

    public static boolean isHotpatchEnabled() {
        // No config lookup here; the answer comes entirely from DingtalkBase's feature object.
        return DingtalkBase.getInstance().getFeature().isHotpatchEnabled();
    }

    public static boolean isRestartProcessHotpatchEnabled() {
        // Passes false as the third argument, as isHotpatchWriteFileEnabled does, while the two
        // getters after it pass true.
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "key_enable_hotpatch_support_restart_process_android", false, true);
    }

    public static boolean isHotpatchWriteFileEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "key_enable_hotpatch_write_file_v2_android", false, true);
    }

    public static boolean isInstantPatchParseEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "key_enable_instant_patch_parse_v2_android", true, true);
    }

    public static boolean isDeleteFetchInfoControlEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "key_enable_delete_fetch_info_control_android", true, true);
    }

    /**
     * Read once and then served from cache, so config changes after the first call are not seen.
     * The literal 30 is passed both as the config string argument and as the toInt argument; e.g.
     * a config value of "50" caches 50.
     */
    public static int getEmojiconMaxLimitCount() {
        if (cachedEmojiconMaxLimit != null) {
            return cachedEmojiconMaxLimit;
        } else {
            cachedEmojiconMaxLimit = ConvertVoUtil.toInt(GaeaConfigInterface.getInstance().getString(Module.GENERAL.getValue(), "key_enable_emojicon_max_limit_count_android", "30", true), 30);
            return cachedEmojiconMaxLimit;
        }
    }

    public static boolean isTrimMemoryAnrFixEnabled() {
        // The short-circuit && checks Doraemon.sContext only when the switch is open, and a null
        // context turns an open switch into false.
        return DoraemonSwitch.isFeatureOpen(Module.GENERAL.getValue(), "key_enable_trim_memory_anr_fix_v2_android", true) && Doraemon.sContext != null;
    }
}
