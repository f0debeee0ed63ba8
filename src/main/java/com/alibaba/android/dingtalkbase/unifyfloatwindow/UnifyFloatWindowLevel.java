package com.alibaba.android.dingtalkbase.unifyfloatwindow;

/**
 * Where a float window stands in the stack of shown ones, lowest first: a move to a later
 * constant is a promotion. The top window is LARGE, the next MEDIUM, the third SMALL.
 */
public enum UnifyFloatWindowLevel {
    UNKNOWON,
    SMALL,
    MEDIUM,
    LARGE
}
