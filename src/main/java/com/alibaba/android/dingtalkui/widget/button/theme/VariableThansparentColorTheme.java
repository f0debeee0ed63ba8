package com.alibaba.android.dingtalkui.widget.button.theme;

import android.graphics.Color;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ColorUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

/**
 * Describes a theme whose fill and text colors can both be set at runtime. Strokes mirror the fill
 * states, so the outline always matches the background. The disabled fill is fixed to a white
 * derived through applyAlpha and ignores the stored color, while the disabled text is derived from
 * the stored text color.
 */
public class VariableThansparentColorTheme extends AbstractTheme
{
    /**
     * The fill defaults to blue1, resolved when the theme is built, and the text color defaults to
     * white. The two setters below replace them.
     */
    private int color = ContextUtils.getColor(R.color.ui_common_blue1_color);
    private int baseColor = Color.WHITE;

    /**
     * As in VariableColorTheme, halving dp1 uses integer division, so a 1 px dp1 yields a 0 px
     * stroke.
     */
    @Override
    public int getStrokeWidth() {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp1) / 2;
    }

    // The stroke colors follow the background colors.
    @Override
    public int getStrokeColor() {
        return getBackgroundColor();
    }

    @Override
    public int getStrokePressedColor() {
        return getBackgroundPressedColor();
    }

    @Override
    public int getStrokeDisabledColor() {
        return getBackgroundDisabledColor();
    }

    @Override
    public int getBackgroundColor() {
        return color;
    }

    /**
     * The pressed fill blends the current color with level6 each time it is requested.
     */
    @Override
    public int getBackgroundPressedColor() {
        return ColorUtils.blendColors(color, ContextUtils.getColor(R.color.ui_common_level6_base_color));
    }

    /**
     * The disabled fill does not depend on color: it is Color.WHITE passed with 0x1f to
     * applyAlpha.
     */
    @Override
    public int getBackgroundDisabledColor() {
        return ColorUtils.applyAlpha(Color.WHITE, 0x1f);
    }

    @Override
    public int getTextColor() {
        return baseColor;
    }

    /**
     * Pressed text is the same as normal text, so text does not change on press.
     */
    @Override
    public int getTextPressedColor() {
        return baseColor;
    }

    /**
     * The disabled text is computed from baseColor at call time, so a color passed to setTextColor
     * also changes it.
     */
    @Override
    public int getTextDisabledColor() {
        return ColorUtils.applyAlpha(baseColor, 0x66);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.color = color;
    }

    @Override
    public void setTextColor(int baseColor) {
        this.baseColor = baseColor;
    }


}
