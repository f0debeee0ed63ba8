package com.alibaba.android.dingtalkbase.widgets.guide;

/** How a guide draws its highlight: the corner radius and the padding around the target, in px. */
public interface GuideTheme {

    float getCornerRadius();

    int getHighlightPadding();
}
