package com.alibaba.android.dingtalk.anrcanary.base.aggre;

/**
 * Reads the code position out of one frame of a stack, whatever form the frame has.
 */
interface IStackFrameGetter {
    StackTraceElement toStackTraceElement(Object stack);
}
