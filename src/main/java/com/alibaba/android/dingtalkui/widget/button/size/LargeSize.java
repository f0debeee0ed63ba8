/*
 * Supplies the metrics for the button size flagged as large: no horizontal padding, and a text
 * size, height and corner radius read on every call from the dp17, dp44 and dp8 dimension
 * resources through ContextUtils.
 */
package com.alibaba.android.dingtalkui.widget.button.size;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.widget.button.DtButtonSizeInterface;

public class LargeSize implements DtButtonSizeInterface
{
    @Override
    public int getHorizontalPadding() {
        return 0;
    }

    @Override
    public int getTextSize() {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp17);
    }

    @Override
    public int getHeight() {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp44);
    }

    @Override
    public boolean isLarge() {
        return true;
    }

    @Override
    public int getCornerRadius() {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp8);
    }
}
