/*
 * Identifies one stack frame by class name and method name, and tests whether an annotated stack
 * trace element points at exactly that frame. Instances compare by both names, so they work as
 * keys in hash-based collections.
 */
package com.alibaba.android.dingtalk.anrcanary.interfaces;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.ANRCanaryContext;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ANRCanaryException;

public class PollMethod {
    private final String className;
    private final String methodName;

    public PollMethod(String cName, String mName) {
        // Null or empty names become an empty string, so the fields are never null; in debug mode
        // construction fails instead.
        if (TextUtils.isEmpty(cName)) {
            cName = "";
            if (ANRCanaryContext.isDebugMode()) {
                throw new ANRCanaryException("init PollMethod class is empty");
            }
        }

        if (TextUtils.isEmpty(mName)) {
            mName = "";
            if (ANRCanaryContext.isDebugMode()) {
                throw new ANRCanaryException("init PollMethod methodName is empty");
            }
        }

        // Trimming lets a name given with surrounding spaces still match; a name of only spaces
        // passes the emptiness check above but ends up empty here.
        this.className = cName.trim();
        this.methodName = mName.trim();
    }

    public boolean matchesElement(AnnotatedStackTraceElement element) {
        if (null == element) {
            return false;
        }

        final StackTraceElement ste = element.getStackTraceElement();

        // Both names must match exactly, with no prefix or substring matching; an element without
        // an underlying StackTraceElement never matches.
        return ste != null
                && className.equals(ste.getClassName())
                && methodName.equals(ste.getMethodName());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PollMethod that = (PollMethod) o;

        if (className != null ? !className.equals(that.className) : that.className != null)
            return false;
        return methodName != null ? methodName.equals(that.methodName) : that.methodName == null;
    }

    @Override
    public int hashCode() {
        int result = className != null ? className.hashCode() : 0;
        result = 31 * result + (methodName != null ? methodName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PollMethod{" +
                "className='" + className + '\'' +
                ", methodName='" + methodName + '\'' +
                '}';
    }
}
