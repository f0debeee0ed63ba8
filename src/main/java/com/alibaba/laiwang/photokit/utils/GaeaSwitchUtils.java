/*
 * Reads feature switches and string settings from GaeaConfigInterface under the "general" group
 * and exposes each through a static getter. Plain getters pass a key and a default that applies
 * when the config has no value. Many getters first check Doraemon's running mode and return true
 * in any mode other than release, so those switches are forced on in test builds and only release
 * builds consult the config. Some calls use a four-argument overload whose last argument is passed
 * along without being interpreted here.
 */
package com.alibaba.laiwang.photokit.utils;

import android.os.Build;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.doraemon.Doraemon;

public class GaeaSwitchUtils {
    /**
     * Private keys that only the mode-aware getters below read.
     */
    private static final String fixGovPicWidthBugKey = "fix_0526_gov_pic_width_bug_android";
    private static final String picViewBlurOptV3Key = "pic_view_blur_opt_v3_android";
    private static final String picViewBlurNoSuffixOptKey = "pic_view_blur_no_suffix_opt_v2_android";
    private static final String browsePicNormalOptV2Key = "browse_pic_normal_opt_v2_android";
    private static final String browsePicNormalOptV3Key = "browse_pic_normal_opt_v3_android";
    /**
     * The one config group name that every lookup in this class passes.
     */
    public static final String generalGroup = "general";

    /**
     * 统计jitter打点
     */
    public static final String jitterStatisticsKey = "enable_jitter_statistics_android";

    /**
     * 校验文件存在
     */
    public static final String checkFileExistKey = "enable_check_file_exist_android";

    /**
     * 获取相册游标数量改造
     */
    public static final String cursorCountKey = "enable_get_cursor_count_android";

    /**
     * media_data_repository_v2
     */
    public static final String mediaDataRepositoryV2Key = "enable_media_data_repository_v2_android";
    public static final String mediaDataRepositoryV3Key = "enable_media_data_repository_v3";

    /**
     * webp in pie
     */
    public static final String webpInPieKey = "enable_webp_in_pie_android";

    /**
     * 加密图全部无法浏览修复
     */
    public static final String encryptImgBrowseFixKey = "encrypt_img_browse_fix_android";

    /**
     * P 版本禁用 webp 的机型列表
     */
    public static final String pWebpBanBrandListKey = "android_p_webp_ban_brand_list";

    /**
     * 长文件名生成优化
     */
    public static final String longFileNameOptKey = "long_file_name_generate_opt_android";

    /**
     * 修复PicEdit双击回调导致的异常
     */
    public static final String fixPicEditDoubleTapKey = "fix_picedit_activity_double_tap_android";


    /**
     * 开关默认返回true
     */
    public static boolean getBooleanDefaultTrue(String key) {
        return GaeaConfigInterface.getInstance().getBoolean(generalGroup, key, true);
    }

    /**
     * Counterpart that yields false for a key absent from the config.
     */
    public static boolean getBooleanDefaultFalse(String key) {
        return GaeaConfigInterface.getInstance().getBoolean(generalGroup, key, false);
    }

    /**
     * The caller chooses the value used when the key is absent.
     */
    public static boolean getBoolean(String key, boolean b) {
        return GaeaConfigInterface.getInstance().getBoolean(generalGroup, key, b);
    }

    public static boolean isCursorCountEnabled() {
        // On unless the config sets the key to false.
        return getBooleanDefaultTrue(cursorCountKey);
    }

    /**
     * 是否启用MediaDataRepositoryV3
     *
     */
    public static boolean isMediaDataRepositoryV3Enabled() {
        // Same result as getBooleanDefaultTrue with this key; the default is just written out.
        return getBoolean(mediaDataRepositoryV3Key, true);
    }

    public static final String imageFormatCheckKey = "enable_image_format_check_android";

    /** Whether the compressor tells an image's format by its first bytes rather than its file extension. */
    public static boolean isImageFormatCheckEnabled() {
        return getBooleanDefaultTrue(imageFormatCheckKey);
    }

    /** Whether a compressed copy's name includes the source's modified time, so that an edited source gets a new copy. */
    public static boolean isModifiedTimeNameEnabled() {
        return getBooleanDefaultTrue("compress_modified_time_name_android");
    }

    /** Whether compressed copies go to their own folder under the storage folder. */
    public static boolean isCompressSubDirEnabled() {
        return getBooleanDefaultTrue("compress_sub_dir_android");
    }

    public static boolean isWebpInPieEnabled() {
        // Off unless the config turns it on, unlike most switches here.
        return getBooleanDefaultFalse(webpInPieKey);
    }

    public static boolean isLongFileNameOptEnabled() {
        // Default true, plus a fourth argument whose meaning lies in GaeaConfigInterface.
        return GaeaConfigInterface.getInstance().getBoolean(generalGroup, longFileNameOptKey, true, true);
    }

    public static boolean isEncryptImgBrowseFixEnabled() {
        return getBooleanDefaultTrue(encryptImgBrowseFixKey);
    }

    public static boolean isAndroid9OrLater() {
        // Only checks the API level, 28 being Android 9; no config is read.
        return android.os.Build.VERSION.SDK_INT >= 28;
    }


    /**
     * 图片编辑 NPS 评分 V2
     */
    public static final String picEditNpsV2Key = "enable_pic_edit_nps_v2_android";

    public static boolean isPicEditNpsV2Enabled() {
        // Any mode other than release forces true; in release the config value, defaulting to
        // false, decides.
        boolean testing = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        return testing || GaeaConfigInterface.getInstance().getBoolean(generalGroup, picEditNpsV2Key, false, true);
    }

    public static final String picViewNpsV3Key = "enable_pic_view_nps_v3_android";

    public static boolean isPicViewNpsV3Enabled() {
        boolean testing = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        // Same rule as the edit NPS switch: forced on outside release, off by default in release.
        return testing || GaeaConfigInterface.getInstance().getBoolean(generalGroup, picViewNpsV3Key, false, true);
    }

    public static boolean isGovPicWidthBugFixEnabled() {
        boolean testing = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        // Release builds keep this off until the config sets the key to true.
        return testing || GaeaConfigInterface.getInstance().getBoolean(generalGroup, fixGovPicWidthBugKey,false,true);
    }

    public static boolean isPicViewBlurOptV3Enabled() {
        boolean testing = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        // On by default in release, so the config must set the key to false to turn it off.
        return testing || GaeaConfigInterface.getInstance().getBoolean(generalGroup, picViewBlurOptV3Key,true,true);
    }

    public static boolean isPicViewBlurNoSuffixOptEnabled() {
        boolean testing = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        // Same rule as the blur V3 switch: on unless release config turns it off.
        return testing || GaeaConfigInterface.getInstance().getBoolean(generalGroup, picViewBlurNoSuffixOptKey,true,true);
    }

    public static boolean isBrowsePicNormalOptEnabled() {
        boolean testing = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        // True in testing, or when either the V2 or the V3 key is on; both default to true, so
        // release config must turn off both to disable it, and the V3 lookup runs only when V2
        // reads false.
        return testing ||
                GaeaConfigInterface.getInstance().getBoolean(generalGroup, browsePicNormalOptV2Key,true,true) ||
                GaeaConfigInterface.getInstance().getBoolean(generalGroup, browsePicNormalOptV3Key,true,true);
    }

    private static final String driveHugeImageShowOriginKey = "drive_can_huge_image_show_origin";
    public static boolean isDriveHugeImageShowOrigin() {
        // No running-mode override, so this is off in every build until the config sets it.
        return GaeaConfigInterface.getInstance().getBoolean(generalGroup, driveHugeImageShowOriginKey, false, false);
    }

    public static final String picViewShouldOptThresholdKey = "pic_view_should_opt_v2_threshold_android";
    public static String getPicViewShouldOptThreshold() {
        // Returns the raw string, empty when unset, and leaves parsing to the caller.
        return GaeaConfigInterface.getInstance().getString(generalGroup, picViewShouldOptThresholdKey, "");
    }

    public static final String compressorStopClearKey = "try_clear_when_compressor_stop_android";
    public static boolean isCompressorStopClearEnabled() {
        boolean testing = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        // Forced on in test builds and on by default in release.
        return testing || GaeaConfigInterface.getInstance().getBoolean(generalGroup, compressorStopClearKey,true,true);
    }

    public static final String imageCompressorFileCacheOptKey = "image_compressor_file_cache_opt_android";
    public static boolean isImageCompressorFileCacheOptEnabled() {
        boolean testing = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        // Forced on in test builds but off by default in release.
        return testing || GaeaConfigInterface.getInstance().getBoolean(generalGroup, imageCompressorFileCacheOptKey,false,true);
    }

    public static boolean isSaveMediaToDcimOptEnabled() {
        boolean testing = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        // The key is written inline rather than as a named constant, here and in the getters that
        // follow, so searching for it means searching for the literal.
        return testing || GaeaConfigInterface.getInstance().getBoolean(generalGroup, "save_media_to_dcim_opt_v2_android",true,true);
    }

    public static boolean isHasAnchorUrlOptEnabled() {
        boolean testing = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        return testing || GaeaConfigInterface.getInstance().getBoolean(generalGroup, "is_has_anchor_url_opt_android" ,true,true);
    }

    public static boolean isCompressImageCacheDirOptEnabled() {
        boolean testing = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        // Off by default in release, forced on elsewhere.
        return testing || GaeaConfigInterface.getInstance().getBoolean(generalGroup, "compress_image_cache_dir_opt_android" ,false,true);
    }

    public static boolean isSaveFileInputStreamEnabled() {
        boolean testing = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        return testing || GaeaConfigInterface.getInstance().getBoolean(generalGroup, "save_file_input_stream_android" ,false,true);
    }

    public static boolean isBlockBlackVideoTypeSelectEnabled() {
        boolean testing = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        return testing || GaeaConfigInterface.getInstance().getBoolean(generalGroup, "block_black_video_type_select_android" ,false,true);
    }

    public static String getBlackVideoConfigs() {
        // A string lookup with an empty default and a fourth argument passed along; no
        // running-mode override applies.
        return GaeaConfigInterface.getInstance().getString(generalGroup, "black_video_configs_android", "", true);
    }

    public static boolean isFixSaveDngPictureEnabled() {
        boolean testing = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        // This switch and the two after it share one rule: forced on outside release, off by
        // default in release.
        return testing || GaeaConfigInterface.getInstance().getBoolean(generalGroup, "fix_save_dng_picture_android" ,false,true);
    }

    public static boolean isGetOrientationSkiaOptEnabled() {
        boolean testing = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        return testing || GaeaConfigInterface.getInstance().getBoolean(generalGroup, "get_orientation_skia_opt_android" ,false,true);
    }

    public static boolean isInsertImageToSystemOptEnabled() {
        boolean testing = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        return testing || GaeaConfigInterface.getInstance().getBoolean(generalGroup, "insert_image_to_system_opt_android" ,false,true);
    }

}
