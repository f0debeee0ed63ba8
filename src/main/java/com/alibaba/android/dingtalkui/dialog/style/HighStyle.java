/*
 * Gives list items a bold blue style. The getters return resource IDs for size and colour rather
 * than resolved values, plus a Typeface constant. The text size is the same as the normal style's.
 */
package com.alibaba.android.dingtalkui.dialog.style;

import android.graphics.Typeface;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.dialog.DtDialogItemStyleInterface;

/**
 * @Title: HighStyle
 * @Description 列表高亮样式显示(NormalStyle的基础上加粗加蓝色)
 */
public class HighStyle implements DtDialogItemStyleInterface {

    @Override
    public int getTextSize() {
        return R.dimen.ui_common_body_text_size;
    }

    @Override
    public int getTextColor() {
        return R.color.ui_common_blue1_color;
    }

    @Override
    public Typeface getTypeface() {
        // Only the weight and the colour differ from the normal style.
        return Typeface.DEFAULT_BOLD;
    }
}
