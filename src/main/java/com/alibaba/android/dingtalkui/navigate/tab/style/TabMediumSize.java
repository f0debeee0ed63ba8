/*
 * Supplies the medium tab style, which TabSizeFactory returns for SIZE_MEDIUM and for any
 * unmatched size code; each getter reads a dimension resource as pixels through ContextUtils on
 * every call, and text is never bold.
 */
package com.alibaba.android.dingtalkui.navigate.tab.style;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

public class TabMediumSize implements DtTabSizeInterface {
    @Override
    public int getTabHeight() {
        return ContextUtils.getDimensionPixelSize(R.dimen.ui_common_tab_height_M);
    }

    @Override
    public int getTextSize() {
        return ContextUtils.getDimensionPixelSize(R.dimen.ui_common_description_text_size);
    }

    @Override
    public int getPadding() {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp13);
    }

    @Override
    public boolean isBold() {
        return false;
    }
}
