/*
 * Supplies the large tab style: height, text size and padding are read as pixel sizes from
 * dimension resources through ContextUtils on every call, and text is always bold.
 */
package com.alibaba.android.dingtalkui.navigate.tab.style;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

class TabLargeSize implements DtTabSizeInterface {
    @Override
    public int getTabHeight() {
        return ContextUtils.getDimensionPixelSize(R.dimen.ui_common_tab_height_L);
    }

    @Override
    public int getTextSize() {
        return ContextUtils.getDimensionPixelSize(R.dimen.ui_common_h1_text_size);
    }

    @Override
    public int getPadding() {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp20);
    }

    @Override
    public boolean isBold() {
        return true;
    }
}
