/*
 * Describes a gray support theme, marked deprecated, whose values are the same as those of
 * GrayMainTheme and GrayLinearTheme. The outline is dp1 and line_hard in every state, the
 * secondary fill changes to the overlay press color when pressed, and the text moves from level1
 * to level4 when disabled.
 */
package com.alibaba.android.dingtalkui.widget.button.theme;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

@Deprecated
public class GraySupportTheme extends AbstractTheme
{
    /**
     * The dp1 resource sets the stroke width, looked up on every call.
     */
    @Override
    public int getStrokeWidth() {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp1);
    }

    @Override
    public int getStrokeColor() {
        return ContextUtils.getColor(R.color.ui_common_line_hard_color);
    }

    /**
     * The pressed and disabled stroke colors repeat the normal line_hard resource.
     */
    @Override
    public int getStrokePressedColor() {
        return ContextUtils.getColor(R.color.ui_common_line_hard_color);
    }

    @Override
    public int getStrokeDisabledColor() {
        return ContextUtils.getColor(R.color.ui_common_line_hard_color);
    }

    @Override
    public int getBackgroundColor() {
        return ContextUtils.getColor(R.color.ui_button_secondary_bg_color);
    }

    /**
     * The overlay press color replaces the fill only while pressed.
     */
    @Override
    public int getBackgroundPressedColor() {
        return ContextUtils.getColor(R.color.ui_common_overlay_press_color);
    }

    /**
     * When disabled, the fill stays at the normal secondary color.
     */
    @Override
    public int getBackgroundDisabledColor() {
        return ContextUtils.getColor(R.color.ui_button_secondary_bg_color);
    }

    @Override
    public int getTextColor() {
        return ContextUtils.getColor(R.color.ui_common_level1_base_color);
    }

    @Override
    public int getTextPressedColor() {
        return ContextUtils.getColor(R.color.ui_common_level1_base_color);
    }

    /**
     * Level4 text is the sole visual cue for the disabled state.
     */
    @Override
    public int getTextDisabledColor() {
        return ContextUtils.getColor(R.color.ui_common_level4_base_color);
    }
}
