package com.alibaba.android.dingtalkui.actionsheet.style;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemStyleInterface;

/** An ordinary action: body text in the first text level, footnote in the third. */
public class NormalStyle implements DtActionSheetItemStyleInterface {
    @Override
    public int getIconFontColorRes() {
        return R.color.ui_common_level1_base_color;
    }

    @Override
    public int getContentTextColorRes() {
        return R.color.ui_common_level1_base_color;
    }

    @Override
    public int getContentTextSizeRes() {
        return R.dimen.ui_common_body_text_size;
    }

    @Override
    public int getFootnoteTextColorRes() {
        return R.color.ui_common_level3_base_color;
    }

    @Override
    public int getFootnoteTextSizeRes() {
        return R.dimen.ui_common_footnote_text_size;
    }
}
