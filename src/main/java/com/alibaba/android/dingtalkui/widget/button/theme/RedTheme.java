/*
 * Describes a filled danger-colored button theme with the same structure as BlueMainTheme:
 * zero-width transparent stroke, white text, and a background that moves through the danger1,
 * danger_press and danger2 resources for the normal, pressed and disabled states.
 */
package com.alibaba.android.dingtalkui.widget.button.theme;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

public class RedTheme extends AbstractTheme
{
    /**
     * A zero width combined with the transparent stroke colors below leaves the button without an
     * outline.
     */
    @Override
    public int getStrokeWidth() {
        return 0;
    }

    /**
     * The normal, pressed and disabled stroke colors all use the transparent-cell resource.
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
     * The background takes danger1 when normal, danger_press when pressed and danger2 when
     * disabled.
     */
    @Override
    public int getBackgroundColor() {
        return ContextUtils.getColor(R.color.ui_theme_danger1_color);
    }

    @Override
    public int getBackgroundPressedColor() {
        return ContextUtils.getColor(R.color.ui_theme_danger_press_color);
    }

    @Override
    public int getBackgroundDisabledColor() {
        return ContextUtils.getColor(R.color.ui_theme_danger2_color);
    }

    @Override
    public int getTextColor() {
        return ContextUtils.getColor(R.color.ui_common_white1_color);
    }

    /**
     * Pressed text keeps white1, the same as normal text.
     */
    @Override
    public int getTextPressedColor() {
        return ContextUtils.getColor(R.color.ui_common_white1_color);
    }

    /**
     * Only the disabled state softens the text, switching it to white2.
     */
    @Override
    public int getTextDisabledColor() {
        return ContextUtils.getColor(R.color.ui_common_white2_color);
    }
}
