package com.alibaba.android.dingtalkui.widget.loading.theme;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.widget.loading.DtLoadingViewThemeInterface;

/** The loading indicator inside a text button: 16dp, blue unless the button gives its text colour. */
public class TextBtnBlueTheme implements DtLoadingViewThemeInterface {
    private int color = ContextUtils.getColor(R.color.ui_common_blue1_color);

    public TextBtnBlueTheme setColor(int color) {
        this.color = color;
        return this;
    }

    @Override
    public int getSize() {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp16);
    }

    @Override
    public int getColor() {
        return color;
    }
}
