package com.alibaba.dingtalk.runtimebase;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;

/**
 * The light app runtime's gray switches, read from the Gaea config; each is on unless the config
 * turns it off.
 */
public class LightGrayUtils {

    /** Whether a card action stores its request status ("loading", "success", "failed") in the card. */
    public static boolean isEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.LIGHT_APP_REQUEST_STATUS_ENABLE, true);
    }

    /** Whether two widget infos also need the same width to be equal. */
    public static boolean isWidgetWidthCompareEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.LIGHT_APP_WIDGET_WIDTH_COMPARE_ENABLE, true);
    }
}
