/*
 * Reduces a stack trace to an int key so that traces sharing the same frames aggregate together.
 * Frames are walked from index 0 and each is classified against the ordered rule list. ELEMENT
 * frames, and TOP_ELEMENT frames before the first kept frame, are dropped. A BOTTOM frame ends the
 * walk. The remaining frames become "Class.method" strings with everything from the first "$"
 * removed; ELEMENT_METHOD frames keep only the class. The strings are collected in a sorted set
 * whose hash is the key, so frame order and repeats do not change it.
 */
package com.alibaba.android.dingtalk.anrcanary.base.aggre;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class StackTraceAggregationKeyGenerator {

    /**
     * Both getters hold no state, so one shared instance of each serves every call.
     */
    private static final StackFrameGetter stackFrameGetter = new StackFrameGetter();

    private static final AnnotatedStackFrameGetter annotatedFrameGetter = new AnnotatedStackFrameGetter();

    /**
     * First match wins, so order matters: the BOTTOM prefix "android.os.Handler" is checked before
     * the broader TOP_ELEMENT prefix "android.os", and a Handler frame therefore stops the walk
     * even at the top.
     */
    private static final List<IgnoreRule> ignoreRules = new ArrayList<IgnoreRule>();

    static {
        ignoreRules.add(new IgnoreRule(IgnoreType.BOTTOM, "android.app.Instrumentation"));
        ignoreRules.add(new IgnoreRule(IgnoreType.BOTTOM, "android.os.Handler"));
        ignoreRules.add(new IgnoreRule(IgnoreType.BOTTOM, "android.view.Choreographer"));
        ignoreRules.add(new IgnoreRule(IgnoreType.BOTTOM, "android.view.ViewRootImpl"));
        ignoreRules.add(new IgnoreRule(IgnoreType.BOTTOM, "com.android.internal.os.RuntimeInit"));
        ignoreRules.add(new IgnoreRule(IgnoreType.BOTTOM, "com.android.internal.os.ZygoteInit"));
        ignoreRules.add(new IgnoreRule(IgnoreType.BOTTOM, "com.android.internal.policy.DecorView"));
        ignoreRules.add(new IgnoreRule(IgnoreType.BOTTOM, "java.lang.Thread"));
        ignoreRules.add(new IgnoreRule(IgnoreType.BOTTOM, "java.util.concurrent.FutureTask"));
        ignoreRules.add(new IgnoreRule(IgnoreType.BOTTOM, "java.util.concurrent.ThreadPoolExecutor"));
        ignoreRules.add(new IgnoreRule(IgnoreType.BOTTOM, "java.util.TimerThread"));
        ignoreRules.add(new IgnoreRule(IgnoreType.ELEMENT, "android.widget.AbsListView"));
        ignoreRules.add(new IgnoreRule(IgnoreType.ELEMENT, "android.widget.HwAbsListView"));
        ignoreRules.add(new IgnoreRule(IgnoreType.ELEMENT_METHOD, "android.widget.ListView"));
        ignoreRules.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "android.app"));
        ignoreRules.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "android.os"));
        ignoreRules.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "android.view"));
        ignoreRules.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "dalvik.system"));
        ignoreRules.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "java.io"));
        ignoreRules.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "java.lang"));
        ignoreRules.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "java.util"));
        ignoreRules.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "sun.misc"));
        ignoreRules.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "sun.nio"));
    }

    public static int generateKey(StackTraceElement[] stackTrace) {
        return generateKey(stackTrace, stackFrameGetter);
    }

    public static int generateKey(AnnotatedStackTraceElement[] stackTrace) {
        return generateKey(stackTrace, annotatedFrameGetter);
    }

    /**
     * Empty input returns 0, and input whose frames are all filtered out returns
     * Integer.MIN_VALUE. Example: java.lang.Object.wait is skipped as a top element.
     * com.app.Foo.bar is kept and clears topLevel. java.util.ArrayList.get is then kept too,
     * because TOP_ELEMENT no longer matches. android.os.Handler.dispatchMessage stops the walk.
     */
    public static int generateKey(Object[] stackTrace, IStackFrameGetter getter) {
        if (ACUtils.isArrayEmpty(stackTrace)) {
            return 0;
        }

        Set<String> uniqueKey = new TreeSet<String>();
        // topLevel stays true until the first kept frame, so TOP_ELEMENT skips every leading
        // framework frame, not only index 0.
        boolean topLevel = true;
        for (Object stackTraceElement : stackTrace) {
            // Null slots, and frames the getter maps to null, are skipped without touching
            // topLevel.
            if (null == stackTraceElement) {
                continue;
            }

            StackTraceElement stack = getter.toStackTraceElement(stackTraceElement);
            Result ret = classify(stack, topLevel);
            if (Result.SKIP.equals(ret)) {
                //skip
            } else if (Result.STOP.equals(ret)) {
                break;
            } else {
                uniqueKey.add(ret.getValue());
                topLevel = false;
            }
        }

        if (uniqueKey.isEmpty()) {
            return Integer.MIN_VALUE;
        }

        // A set's hashCode is the sum of its element hashes, wrapping on int overflow, so the key
        // does not depend on insertion order.
        return uniqueKey.hashCode();
    }

    private static Result classify(StackTraceElement stack, boolean topLevel) {
        if (null == stack) {
            return Result.SKIP;
        }

        // Only the four ignore categories change the outcome here; NONE falls through to building
        // the full class and method string.
        IgnoreType ignoreType = findIgnoreType(stack, topLevel);
        if (IgnoreType.ELEMENT.equals(ignoreType) || IgnoreType.TOP_ELEMENT.equals(ignoreType)) {
            return Result.SKIP;
        }

        if (IgnoreType.BOTTOM.equals(ignoreType)) {
            return Result.STOP;
        }

        // ELEMENT_METHOD keeps the class but drops the method, so every android.widget.ListView
        // method maps to the single entry "android.widget.ListView".
        boolean ignoredMethodName = IgnoreType.ELEMENT_METHOD.equals(ignoreType);
        StringBuilder sb = new StringBuilder();
        String className = stack.getClassName();
        // Cutting at the first "$" merges inner and anonymous classes with their outer class, so
        // "com.app.Foo$1" becomes "com.app.Foo", and a method named "lambda$run$0" becomes
        // "lambda".
        sb.append((className.contains("$")) ? className.substring(0, className.indexOf("$")) : className);
        if (!ignoredMethodName) {
            sb.append(".");
            String methodName = stack.getMethodName();
            sb.append((methodName.contains("$")) ? methodName.substring(0, methodName.indexOf("$")) : methodName);
        }

        return new Result(sb.toString());
    }

    private static IgnoreType findIgnoreType(StackTraceElement stack, boolean topLevel){
        // The trimmed name is used only for rule matching; classify builds the key from the
        // untrimmed name.
        String className = stack.getClassName().trim();
        for (IgnoreRule ignoreRule : ignoreRules) {
            if (ignoreRule.matches(className, topLevel)) {
                return ignoreRule.getType();
            }
        }

        return IgnoreType.NONE;
    }

}
