/*
 * Describes an outlined gray theme, marked deprecated. It has a dp1 line_hard stroke in every
 * state, a secondary background that changes only on press, and level1 text that drops to level4
 * when disabled. Its values equal those of GrayMainTheme and GraySupportTheme.
 */
package com.alibaba.android.dingtalkui.widget.button.theme;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

@Deprecated
public class GrayLinearTheme extends AbstractTheme
{
    /**
     * The stroke width is read from the dp1 resource each time it is called.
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
     * The pressed and disabled strokes repeat the normal line_hard color, so the outline never
     * changes between states.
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
     * Only the pressed fill differs, switching to the overlay press color.
     */
    @Override
    public int getBackgroundPressedColor() {
        return ContextUtils.getColor(R.color.ui_common_overlay_press_color);
    }

    /**
     * The disabled fill equals the normal fill.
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
     * Disabled text uses the level4 resource instead of level1.
     */
    @Override
    public int getTextDisabledColor() {
        return ContextUtils.getColor(R.color.ui_common_level4_base_color);
    }
}
