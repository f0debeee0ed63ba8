/*
 * Gives the themes in this package shared defaults: a dp3 corner radius, text style 0, a line_hard
 * divider color with zero width, and color setters that ignore their argument.
 */
package com.alibaba.android.dingtalkui.widget.button.theme;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.widget.button.DtButtonThemeInterface;

public abstract class AbstractTheme implements DtButtonThemeInterface
{
    /**
     * This constructor is package-private, so only classes in this package can subclass the theme.
     */
    AbstractTheme()
    {

    }

    @Override
    public int getCornerRadius()
    {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp3);
    }

    @Override
    public int getTextStyle()
    {
        return 0;
    }

    /**
     * Both setters are no-ops here, and only the variable-color themes override them to store a
     * color.
     */
    @Override
    public void setBackgroundColor(int color) {

    }

    @Override
    public void setTextColor(int color) {

    }

    @Override
    public int getDividerColor()
    {
        return ContextUtils.getColor(R.color.ui_common_line_hard_color);
    }

    @Override
    public int getDividerWidth() {
        return 0;
    }
}
