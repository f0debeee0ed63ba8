/*
 * Chooses the full-image icon drawable from the current locale through AndTools, and returns a
 * fixed line color resource.
 */
package com.alibaba.android.dingtalkbase.utils;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.tools.AndTools;

/**
 * 资源处理类
 */
public final class ResUtils {
    /**
     * 获取原图icon资源ID
     * @return int 原图icon资源ID
     */
    public static int getFullImageIconRes() {
        // Chinese locales split into simplified Chinese and every other Chinese variant; any
        // locale that is neither Chinese nor Japanese gets the English icon.
        if (AndTools.isChineseLocale()) {
            if (AndTools.isSimplifiedChinese()) {  // 简体中文
                return R.drawable.im_icon_full_image_ch;
            }
            else {
                return R.drawable.im_icon_full_image_tw;
            }
        }
        else {
            if (AndTools.isJapaneseLocale()) {  // 日文
                return R.drawable.im_icon_full_image_jp;
            }
            else {
                return R.drawable.im_icon_full_image_en;
            }
        }
    }

    /**
     * 获取线的颜色资源ID
     * @return int 线的颜色资源ID
     */
    public static int getLineColorRes() {
        return R.color.ui_common_line_light_color;
    }
}
