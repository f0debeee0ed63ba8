package com.alibaba.lightapp.runtime.feature;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

/**
 * Every lookup here is scoped to MODULE, so keys only need to be unique within the hybrid module.
 */
public class SwitchManager {
    /**
     * 灰度配置所属模块
     */
    public static final String MODULE = "hybrid";

    /**
     * 开关功能
     *
     * @param key 开关 key
     * @return 开关是否打开，默认打开
     */
    public static boolean isFeatureOpen(String key) {
        // Defaults to true, so a key missing from config leaves the feature on.
        return GaeaConfigInterface.getInstance().getBoolean(MODULE, key, true);
    }

    /**
     * 灰度功能
     *
     * @param key 灰度 key
     * @return 灰度功能是否打开
     */
    public static boolean isGrayOpen(String key) {
        // Defaults to false, so an unconfigured key stays off.
        return GaeaConfigInterface.getInstance().getBoolean(MODULE, key, false);
    }

    /**
     * 灰度功能，可以设置默认值
     *
     * @param key          灰度 key
     * @param defaultValue 默认值
     * @return 灰度功能是否打开
     */
    public static boolean isGrayOpen(String key, boolean defaultValue) {
        return GaeaConfigInterface.getInstance().getBoolean(MODULE, key, defaultValue);
    }

    /**
     * 获取配置字符串
     *
     * @param key          配置 key
     * @param defaultValue 默认值
     * @return 配置值
     */
    public static String getConfigStr(String key, String defaultValue) {
        return GaeaConfigInterface.getInstance().getString(MODULE, key, defaultValue);
    }

    public static boolean isRichTextForceTextView() {
        // This key is written inline rather than in RuntimeGrayKeys, and it defaults off.
        return GaeaConfigInterface.getInstance().getBoolean(MODULE, "dx_rich_text_force_text_view_android", false);
    }
}
