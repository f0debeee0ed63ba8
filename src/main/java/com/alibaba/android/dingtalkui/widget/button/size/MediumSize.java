/*
 * Supplies the metrics for a medium button, which is not flagged large. Every dimension is read
 * fresh on each call through ContextUtils: the dp16 resource for horizontal padding, dp14 for
 * text, dp34 for height and dp6 for the corner radius.
 */
package com.alibaba.android.dingtalkui.widget.button.size;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.widget.button.DtButtonSizeInterface;

public class MediumSize implements DtButtonSizeInterface
{
    @Override
    public int getHorizontalPadding()
    {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp16);
    }

    @Override
    public int getTextSize()
    {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp14);
    }

    @Override
    public int getHeight()
    {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp34);
    }

    @Override
    public boolean isLarge()
    {
        return false;
    }

    @Override
    public int getCornerRadius() {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp6);
    }
}
