/*
 * Small helpers for the ding feature: the session id from DingService, unread-count badge text and
 * short previews of longer text.
 */
package com.alibaba.utils;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.im.DingService;

public class DingUtils {

    public static String getDingId() {
        DingService dingService = BundlePlatform.getService(DingService.class);
        if (dingService != null) {
            return dingService.getSessionId();
        }
        // Empty string when DingService is not registered.
        return "";
    }

    public static String formatWithDingId(String format) {
        return String.format(format, getDingId());
    }

    /**
     * 格式化未读数显示
     */
    public static String formatUnreadCount(int unReadCount) {
        String label;
        if (unReadCount > 0) {
            // Counts above 99 collapse to "99+"; zero and negatives give an empty label.
            if (unReadCount > 99) {
                label = "99+";
            } else {
                label = String.valueOf(unReadCount);
            }
        } else {
            label = "";
        }
        return label;
    }

    /**
     * 缩略文字
     */
    public static String abbreviateText(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        int keepLen = 10;
        // Text of exactly 10 characters is still cut: "abcdefghij" becomes "abcdefghij...".
        if (content.length() < keepLen) {
            return content;
        }
        return content.substring(0, keepLen) + "...";
    }

}
