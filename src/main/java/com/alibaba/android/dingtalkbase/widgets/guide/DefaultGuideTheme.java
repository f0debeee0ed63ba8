/*
 * Default look for CommonGuideView: a fixed corner radius from DimenConsts and no padding, so the
 * hole matches the target exactly.
 */
package com.alibaba.android.dingtalkbase.widgets.guide;

import com.alibaba.android.dingtalkbase.consts.DimenConsts;

/**
 * guide默认配置
 */
public class DefaultGuideTheme implements GuideTheme {

    private static final int CORNER_RADIUS = DimenConsts.DEFAULT_CORNER_RADIUS;

    @Override
    public float getCornerRadius() {
        return CORNER_RADIUS;
    }

    @Override
    public int getHighlightPadding() {
        return 0;
    }
}
