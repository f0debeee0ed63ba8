/*
 * Static checks that decide whether each photo feature flag is on for this device. Most of them
 * read PhotoFeatureManager's config again on every call, so changes to the config show up right
 * away. The cache flag is the exception: it is read once and then kept in a static field. Two
 * checks read the Gaea "im" config group instead. The brand and model check matches the device
 * against a JSON map from brand to model names.
 */
package com.alibaba.laiwang.photokit;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.laiwang.photokit.utils.PKLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoGrayUtils {
    private static final String GRAY_BRAND_MODELS_JSON = "{\"OPPO\":[\"PDNM00\",\"PDNT00\",\"PDPM00\",\"PDPT00\",\"CPH2089\",\"CPH2091\",\"PCRM00\",\"PCRT00\",\"PCLM50\",\"PCRT01\",\"CPH2005\",\"CPH2009\",\"A001OP\"]}";
    private static Boolean cachedGrayResult;

    public static boolean isOreoGrayEnabled() {
        // Also needs API 26 (Oreo), because BitmapsRegionDecoder uses this check to set
        // inPreferredColorSpace, which only exists from that level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && PhotoFeatureManager.getInstance().getConfig().isColorSpaceGrayEnabled();
    }

    public static boolean isDecodeGrayEnabled() {
        return PhotoFeatureManager.getInstance().getConfig().isDecodeGrayEnabled();
    }

    public static boolean isPreviewGrayEnabled() {
        return PhotoFeatureManager.getInstance().getConfig().isPreviewGrayEnabled();
    }

    public static boolean isThumbnailGrayEnabled() {
        return PhotoFeatureManager.getInstance().getConfig().isThumbnailGrayEnabled();
    }

    public static boolean isBrandModelInGrayList() {
        // Brand and model are upper-cased so they can match the JSON, which is upper-cased below.
        String brand = Build.BRAND.toUpperCase();
        String model = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL().toUpperCase();
        if(TextUtils.isEmpty(brand) || TextUtils.isEmpty(model)) {
            PKLog.error("Gray", "get brand or model error");
            return false;
        }
        // The built-in brand-to-models JSON is handed to the config call, and the string that
        // comes back is what gets parsed.
        String json = PhotoFeatureManager.getInstance().getConfig().getGrayModelsConfig(GRAY_BRAND_MODELS_JSON);
        if(TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            // The whole JSON is upper-cased, so a key of "oppo" in the config still matches an
            // upper-cased Build.BRAND of "OPPO".
            JSONObject jsonObj = new JSONObject(json.toUpperCase().trim());
            // A brand that is not a key in the map gives null, which means not in the list.
            JSONArray models = jsonObj.optJSONArray(brand);
            if(models == null) {
                return false;
            }

            int n = models.length();
            // Returns true on the first model that matches, ignoring case; an empty array returns
            // false.
            for(int i = 0; i < n; ++i) {
                if(model.equalsIgnoreCase(models.optString(i))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Malformed JSON is only logged, and the device is treated as not in the list.
            PKLog.error("Gray", CommonUtils.getAppendString("parse json err=", e.getMessage()));
        }
        return false;
    }

    public static boolean isUploadGrayEnabled() {
        return PhotoFeatureManager.getInstance().getConfig().isUploadGrayEnabled();
    }

    public static boolean isCompressGrayEnabled() {
        return PhotoFeatureManager.getInstance().getConfig().isCompressGrayEnabled();
    }

    public static boolean isCacheGrayEnabled() {
        // The first call stores the config value, so any later change to the config is not seen
        // until the process restarts.
        if (cachedGrayResult == null) {
            cachedGrayResult = PhotoFeatureManager.getInstance().getConfig().isCacheGrayEnabled();
        }
        return cachedGrayResult;
    }

    public static boolean isBrowseGrayEnabled() {
        return PhotoFeatureManager.getInstance().getConfig().isBrowseGrayEnabled();
    }

    public static boolean isExpiredToastEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", "img_browse_expired_toast_android", false, false);
    }

    public static boolean isVideoThumbPreloadEnabled() {
        // Outside release mode this is always on; in release mode it follows the config key, which
        // is given true as its default.
        return Doraemon.getRunningMode() != Doraemon.MODE_RELEASE
                || GaeaConfigInterface.getInstance().getBoolean("im", "preload_video_thumb_android", true, true);
    }
}
