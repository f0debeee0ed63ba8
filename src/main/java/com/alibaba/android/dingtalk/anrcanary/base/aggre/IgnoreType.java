package com.alibaba.android.dingtalk.anrcanary.base.aggre;

/**
 * How a stack frame matched by an IgnoreRule is treated when the aggregation key is built.
 */
enum IgnoreType {
    /** No rule matches: the frame is kept. */
    NONE,
    /** The frame is skipped. */
    ELEMENT,
    /** The frame is skipped while it is at the top of the stack. */
    TOP_ELEMENT,
    /** The frame is kept without its method name. */
    ELEMENT_METHOD,
    /** The frame and everything below it are dropped. */
    BOTTOM
}
