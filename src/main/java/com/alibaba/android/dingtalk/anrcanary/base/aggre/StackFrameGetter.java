package com.alibaba.android.dingtalk.anrcanary.base.aggre;

/**
 * The frame getter of plain stacks, whose frames are StackTraceElements already.
 */
class StackFrameGetter implements IStackFrameGetter {

    @Override
    public StackTraceElement toStackTraceElement(Object stack) {
        return (StackTraceElement) stack;
    }
}
