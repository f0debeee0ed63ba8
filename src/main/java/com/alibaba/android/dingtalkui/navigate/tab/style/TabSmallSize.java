/*
 * Supplies the small tab style for the SIZE_SMALL code: height, footnote text size and padding are
 * read as pixels from dimension resources on every call, and text is never bold.
 */
package com.alibaba.android.dingtalkui.navigate.tab.style;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

class TabSmallSize implements DtTabSizeInterface {

    @Override
    public int getTabHeight() {
        return ContextUtils.getDimensionPixelSize(R.dimen.ui_common_tab_height_S);
    }

    @Override
    public int getTextSize() {
        return ContextUtils.getDimensionPixelSize(R.dimen.ui_common_footnote_text_size);
    }

    @Override
    public int getPadding() {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp11);
    }

    @Override
    public boolean isBold() {
        return false;
    }
}
