package com.alibaba.android.dingtalkui.widget.button.theme;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.widget.button.DtButtonThemeInterface;

/**
 * Describes a text-only button theme that implements the interface directly instead of extending
 * AbstractTheme. It therefore overrides the defaults itself: corner radius, divider color and
 * divider width are 0, and the color setters ignore their argument. Stroke and background colors
 * all return the int 0. Only the three text colors carry values.
 */
public class TextTheme implements DtButtonThemeInterface
{
    /**
     * Zero here replaces the dp3 radius that the AbstractTheme subclasses inherit.
     */
    @Override
    public int getCornerRadius() {
        return 0;
    }

    @Override
    public void setBackgroundColor(int color) {

    }

    @Override
    public int getStrokeWidth() {
        return 0;
    }

    @Override
    public void setTextColor(int color) {

    }

    /**
     * Each stroke and background getter returns the literal 0 instead of reading a color resource.
     */
    @Override
    public int getStrokeColor() {
        return 0;
    }

    @Override
    public int getStrokePressedColor() {
        return 0;
    }

    @Override
    public int getStrokeDisabledColor() {
        return 0;
    }

    @Override
    public int getBackgroundColor() {
        return 0;
    }

    @Override
    public int getBackgroundPressedColor() {
        return 0;
    }

    @Override
    public int getBackgroundDisabledColor() {
        return 0;
    }

    /**
     * The text colors follow the same primary1, primary_press and primary2 sequence that
     * BlueMainTheme uses for its background.
     */
    @Override
    public int getTextColor() {
        return ContextUtils.getColor(R.color.ui_theme_primary1_color);
    }

    @Override
    public int getTextPressedColor() {
        return ContextUtils.getColor(R.color.ui_theme_primary_press_color);
    }

    @Override
    public int getTextDisabledColor() {
        return ContextUtils.getColor(R.color.ui_theme_primary2_color);
    }

    @Override
    public int getTextStyle() {
        return 0;
    }

    /**
     * The divider color is 0 here, where AbstractTheme would return the line_hard resource.
     */
    @Override
    public int getDividerColor()
    {
        return 0;
    }

    @Override
    public int getDividerWidth()
    {
        return 0;
    }
}
