/*
 * Adapts AnnotatedStackTraceElement arrays for key generation by unwrapping each element to its
 * plain StackTraceElement; null passes through as null, and any other non-null type fails the
 * cast.
 */
package com.alibaba.android.dingtalk.anrcanary.base.aggre;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;

class AnnotatedStackFrameGetter implements IStackFrameGetter {

    @Override
    public StackTraceElement toStackTraceElement(Object stack) {
        return stack != null ? ((AnnotatedStackTraceElement)stack).getStackTraceElement() : null;
    }
}
