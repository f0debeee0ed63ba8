/*
 * Supplies the metrics for a text-style button with no horizontal padding and no corner radius.
 * Text size comes from the dp17 resource, the same one LargeSize uses, and height comes from dp24.
 */
package com.alibaba.android.dingtalkui.widget.button.size;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.widget.button.DtButtonSizeInterface;

public class TextBtnMediumSize implements DtButtonSizeInterface
{
    @Override
    public int getHorizontalPadding()
    {
        return 0;
    }

    @Override
    public int getTextSize()
    {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp17);
    }

    @Override
    public int getHeight()
    {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp24);
    }

    @Override
    public boolean isLarge()
    {
        return false;
    }

    @Override
    public int getCornerRadius() {
        return 0;
    }
}
