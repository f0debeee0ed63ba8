/*
 * Supplies the fixed paddings and minimum height that DtFloatWindowView applies to each visible
 * button through setSizeConfig. Each call resolves a dp dimension resource to pixels.
 */
package com.alibaba.android.dingtalkui.floatwindow.model;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.widget.button.DtButtonSizeInterface;

/**
 * <pre>
 * 功能描述：
 *     - 控制按钮的尺寸
 * </pre>
 */
public class DtFloatWindowButtonSizeConfig implements DtButtonSizeInterface {

    @Override
    public int getPaddingSmall() {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp8); // 8dp
    }

    @Override
    public int getPaddingMedium() {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp14); // 14dp
    }

    @Override
    public int getMinHeight() {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp36); // 36dp
    }

    @Override
    public int getPaddingTiny() {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp6); // 6dp
    }

    /**
     * Reports false because the view sizes each button itself by setting a minimum width.
     */
    @Override
    public boolean isFullWidth() {
        return false;
    }
}
