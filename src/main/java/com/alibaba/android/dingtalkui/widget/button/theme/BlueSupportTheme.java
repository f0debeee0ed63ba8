/*
 * Describes an outlined theme, marked deprecated, whose colors each pass through
 * ColorUtils.adaptColor before they are returned. Normal and pressed swap fill and text: blue text
 * on a contrary fill becomes contrary text on a blue fill. Each disabled color applies a 0.4 alpha
 * fraction to its normal base color before it is adapted.
 */
package com.alibaba.android.dingtalkui.widget.button.theme;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ColorUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

@Deprecated
public class BlueSupportTheme extends AbstractTheme
{

    /**
     * Width comes from the dp1 resource. The stroke stays blue1 in every state, and only its alpha
     * changes when disabled.
     */
    @Override
    public int getStrokeWidth()
    {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp1);
    }

    @Override
    public int getStrokeColor()
    {
        return ColorUtils.adaptColor(ContextUtils.getColor(R.color.ui_common_blue1_color));
    }

    @Override
    public int getStrokePressedColor()
    {
        return ColorUtils.adaptColor(ContextUtils.getColor(R.color.ui_common_blue1_color));
    }

    /**
     * The alpha fraction is applied first and adaptColor second, so adaptColor sees the
     * already-faded color.
     */
    @Override
    public int getStrokeDisabledColor()
    {
        return ColorUtils.adaptColor(ColorUtils.applyAlphaFraction(ContextUtils.getColor(R.color.ui_common_blue1_color), 0.4f));
    }

    @Override
    public int getBackgroundColor()
    {
        return ColorUtils.adaptColor(ContextUtils.getColor(R.color.ui_common_level1_contrary_color));
    }

    /**
     * The pressed fill reuses the normal text and stroke color, which inverts the button on press.
     */
    @Override
    public int getBackgroundPressedColor()
    {
        return ColorUtils.adaptColor(ContextUtils.getColor(R.color.ui_common_blue1_color));
    }

    @Override
    public int getBackgroundDisabledColor()
    {
        return ColorUtils.adaptColor(ColorUtils.applyAlphaFraction(ContextUtils.getColor(R.color.ui_common_level1_contrary_color),0.4f));
    }

    @Override
    public int getTextColor() {
        return ColorUtils.adaptColor(ContextUtils.getColor(R.color.ui_common_blue1_color));
    }

    /**
     * Pressed text takes the normal fill resource, which completes the swap with
     * getBackgroundPressedColor.
     */
    @Override
    public int getTextPressedColor() {
        return ColorUtils.adaptColor(ContextUtils.getColor(R.color.ui_common_level1_contrary_color));
    }

    /**
     * Disabled text fades blue1 by the same 0.4 fraction as the disabled stroke, so the two stay
     * matched.
     */
    @Override
    public int getTextDisabledColor() {
        return ColorUtils.adaptColor(ColorUtils.applyAlphaFraction(ContextUtils.getColor(R.color.ui_common_blue1_color),0.4f));
    }
}
