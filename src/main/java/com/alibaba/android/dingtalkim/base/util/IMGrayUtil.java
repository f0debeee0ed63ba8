package com.alibaba.android.dingtalkim.base.util;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

/**
 * Gray switches of the chat base layer (plug-in containers that may take over the chat screen's
 * title and plus-panel behaviour). Read from the "im" config module, off unless configured.
 */
public class IMGrayUtil {

    public static boolean isBaseGrayEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", "im_base_gray_enable_android", false);
    }
}
