/*
 * Returns the full-image icon for the UI language: simplified or traditional Chinese variants for
 * Chinese, a Japanese variant for Japanese, and the English icon for every other language.
 */
package com.alibaba.android.dingtalkim.utils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.R;

public class IMImageUtil {
    public static int getFullImageIconRes() {
        if (AndTools.isChinese()) {
            return AndTools.isSimplifiedChinese() ? R.drawable.im_icon_full_image_ch : R.drawable.im_icon_full_image_tw;
        } else {
            return AndTools.isJapanese() ? R.drawable.im_icon_full_image_jp : R.drawable.im_icon_full_image_en;
        }
    }
}
