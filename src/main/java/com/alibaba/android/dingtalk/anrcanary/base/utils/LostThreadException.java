/*
 * Carries a message and takes its stack trace from annotated frames, converting each one to a
 * plain StackTraceElement.
 */
package com.alibaba.android.dingtalk.anrcanary.base.utils;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;

public class LostThreadException extends ANRCanaryException {

    public LostThreadException(String message, final AnnotatedStackTraceElement[] stack) {
        super(message);
        setStackTrace(stack);
    }

    /**
     * Null or empty input leaves the existing trace untouched instead of clearing it.
     */
    public void setStackTrace(final AnnotatedStackTraceElement[] stack) {
        if (ACUtils.isArrayEmpty(stack)) {
            return;
        }
        final StackTraceElement[] newStack = new StackTraceElement[stack.length];
        for (int i = 0; i < stack.length; i++) {
            newStack[i] = stack[i].getStackTraceElement();
        }
        super.setStackTrace(newStack);
    }
}
