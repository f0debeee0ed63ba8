/*
 * Supplies the metrics for a small button, which is not flagged large. Values are resolved on
 * every call through ContextUtils: the dp12 resource for padding, dp14 for text, dp28 for height
 * and dp4 for the corner radius.
 */
package com.alibaba.android.dingtalkui.widget.button.size;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.widget.button.DtButtonSizeInterface;

public class SmallSize implements DtButtonSizeInterface
{
    @Override
    public int getHorizontalPadding()
    {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp12);
    }

    @Override
    public int getTextSize()
    {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp14);
    }

    @Override
    public int getHeight()
    {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp28);
    }

    @Override
    public boolean isLarge()
    {
        return false;
    }

    @Override
    public int getCornerRadius() {
        return ContextUtils.getDimensionPixelSize(R.dimen.dp4);
    }
}
