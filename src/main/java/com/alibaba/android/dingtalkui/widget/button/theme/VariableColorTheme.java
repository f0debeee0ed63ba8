/*
 * Describes a theme whose fill color can be changed at runtime through setBackgroundColor. The
 * pressed and disabled fills are recomputed from the stored color on every call, so they follow
 * any change. Stroke and text colors are fixed resources. setTextColor is inherited as a no-op.
 */
package com.alibaba.android.dingtalkui.widget.button.theme;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ColorUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

public class VariableColorTheme extends AbstractTheme
{
    /**
     * The fill starts as blue1, resolved when the theme is constructed, and setBackgroundColor
     * replaces it.
     */
    private int color = ContextUtils.getColor(R.color.ui_common_blue1_color);

    /**
     * Integer division truncates the result: a dp1 of 3 px gives a 1 px stroke, and a dp1 of 1 px
     * gives 0.
     */
    @Override
    public int getStrokeWidth() {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp1) / 2;
    }

    @Override
    public int getStrokeColor() {
        return ContextUtils.getColor(R.color.ui_common_level6_base_color);
    }

    @Override
    public int getStrokePressedColor() {
        return ContextUtils.getColor(R.color.ui_common_level6_base_color);
    }

    /**
     * The disabled stroke fades level6 by the 0.4 alpha fraction, while the normal and pressed
     * strokes use level6 unchanged.
     */
    @Override
    public int getStrokeDisabledColor() {
        return ColorUtils.applyAlphaFraction(ContextUtils.getColor(R.color.ui_common_level6_base_color), 0.4f);
    }

    @Override
    public int getBackgroundColor() {
        return color;
    }

    /**
     * Blending happens at call time, so a color set later also changes the pressed shade.
     */
    @Override
    public int getBackgroundPressedColor() {
        return ColorUtils.blendColors(color, ContextUtils.getColor(R.color.ui_common_level6_base_color));
    }

    /**
     * The alpha fraction is applied to the current fill before adaptColor runs, the same order the
     * disabled colors in BlueSupportTheme use.
     */
    @Override
    public int getBackgroundDisabledColor() {
        return ColorUtils.adaptColor(ColorUtils.applyAlphaFraction(color, 0.4f));
    }

    /**
     * Text states use the contrary level1, level3 and level2 resources for normal, pressed and
     * disabled, each passed through adaptColor.
     */
    @Override
    public int getTextColor() {
        return  ColorUtils.adaptColor(ContextUtils.getColor(R.color.ui_common_level1_contrary_color));
    }

    @Override
    public int getTextPressedColor() {
        return ColorUtils.adaptColor(ContextUtils.getColor(R.color.ui_common_level3_contrary_color));
    }

    @Override
    public int getTextDisabledColor() {
        return ColorUtils.adaptColor(ContextUtils.getColor(R.color.ui_common_level2_contrary_color));
    }

    @Override
    public void setBackgroundColor(int color) {
        this.color = color;
    }
}
