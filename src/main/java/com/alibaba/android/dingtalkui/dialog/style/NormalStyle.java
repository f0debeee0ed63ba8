/*
 * Gives list items a plain style. The getters return the level1 colour resource ID, the body text
 * size resource ID and the default Typeface. Callers must resolve the IDs against resources before
 * using them.
 */
package com.alibaba.android.dingtalkui.dialog.style;

import android.graphics.Typeface;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.dialog.DtDialogItemStyleInterface;

/**
 * @Title: NormalStyle
 * @Description 列表正常样式显示 (字体颜色为 level1, 字体样式普通)
 */
public class NormalStyle implements DtDialogItemStyleInterface {

    @Override
    public int getTextSize() {
        return R.dimen.ui_common_body_text_size;
    }

    @Override
    public int getTextColor() {
        // The same colour resource used for message text when a dialog header has no title.
        return R.color.ui_common_level1_base_color;
    }

    @Override
    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }
}
