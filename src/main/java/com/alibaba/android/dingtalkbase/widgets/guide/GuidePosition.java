package com.alibaba.android.dingtalkbase.widgets.guide;

/** Where a guide's popup stands against the highlighted target: above it or below it. */
public enum GuidePosition {
    UP,
    DOWN
}
