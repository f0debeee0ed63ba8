package com.alibaba.android.dingtalkui.actionsheet.style;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemStyleInterface;

/** An explaining header above the actions: smaller text in the third text level. */
public class ExplainStyle implements DtActionSheetItemStyleInterface {
    @Override
    public int getIconFontColorRes() {
        return R.color.ui_common_level3_base_color;
    }

    @Override
    public int getContentTextColorRes() {
        return R.color.ui_common_level3_base_color;
    }

    @Override
    public int getContentTextSizeRes() {
        return R.dimen.ui_common_description_text_size;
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
