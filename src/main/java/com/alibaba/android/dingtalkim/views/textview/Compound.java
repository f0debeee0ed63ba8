package com.alibaba.android.dingtalkim.views.textview;

/**
 * The compound drawables of a TextView, in the order that getCompoundDrawables returns them.
 */
public enum Compound {
    LEFT, TOP, RIGHT, BOTTOM
}
