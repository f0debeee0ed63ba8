/*
 * Describes a filled button theme drawn in the primary theme colors with white text. The stroke
 * has zero width and transparent colors. Corner radius and divider come from AbstractTheme.
 */
package com.alibaba.android.dingtalkui.widget.button.theme;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

public class BlueMainTheme extends AbstractTheme
{

    /**
     * A zero width goes with the transparent stroke colors, so the button gets no outline.
     */
    @Override
    public int getStrokeWidth() {
        return 0;
    }

    /**
     * The stroke colors for the normal, pressed and disabled states all read the same
     * transparent-cell resource.
     */
    @Override
    public int getStrokeColor() {
        return ContextUtils.getColor(R.color.ui_common_transparent_cell_bg_color);
    }

    @Override
    public int getStrokePressedColor() {
        return ContextUtils.getColor(R.color.ui_common_transparent_cell_bg_color);
    }

    @Override
    public int getStrokeDisabledColor() {
        return ContextUtils.getColor(R.color.ui_common_transparent_cell_bg_color);
    }

    /**
     * The background uses three related resources: primary1 when normal, primary_press when
     * pressed and primary2 when disabled.
     */
    @Override
    public int getBackgroundColor() {
        return ContextUtils.getColor(R.color.ui_theme_primary1_color);
    }

    @Override
    public int getBackgroundPressedColor() {
        return ContextUtils.getColor(R.color.ui_theme_primary_press_color);
    }

    @Override
    public int getBackgroundDisabledColor() {
        return ContextUtils.getColor(R.color.ui_theme_primary2_color);
    }

    /**
     * Text is white1 in both the normal and pressed states, and only the disabled state switches
     * it to white2.
     */
    @Override 
    public int getTextColor() {
        return ContextUtils.getColor(R.color.ui_common_white1_color);
    }

    @Override
    public int getTextPressedColor() {
        return ContextUtils.getColor(R.color.ui_common_white1_color);
    }

    @Override
    public int getTextDisabledColor() {
        return ContextUtils.getColor(R.color.ui_common_white2_color);
    }
}
