/*
 * Describes the gray button theme, the one of the three gray themes that is not marked deprecated.
 * It returns the same values as GrayLinearTheme and GraySupportTheme: a dp1 line_hard outline, a
 * secondary background with an overlay press color, and level1 text that becomes level4 when
 * disabled.
 */
package com.alibaba.android.dingtalkui.widget.button.theme;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

public class GrayMainTheme extends AbstractTheme
{

    /**
     * The width comes from the dp1 dimension resource, resolved through ContextUtils.
     */
    @Override
    public int getStrokeWidth()
    {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp1);
    }

    @Override
    public int getStrokeColor() {
        return ContextUtils.getColor(R.color.ui_common_line_hard_color);
    }

    /**
     * All three stroke states share line_hard, so pressing or disabling leaves the outline
     * unchanged.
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
     * Press feedback comes only from this overlay fill. Text and stroke keep their normal colors.
     */
    @Override
    public int getBackgroundPressedColor() {
        return ContextUtils.getColor(R.color.ui_common_overlay_press_color);
    }

    /**
     * The disabled fill is the same secondary color as the normal one.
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
     * The disabled state is shown by switching text from the level1 to the level4 resource.
     */
    @Override
    public int getTextDisabledColor() {
        return ContextUtils.getColor(R.color.ui_common_level4_base_color);
    }
}
