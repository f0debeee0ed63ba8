package com.alibaba.android.dingtalk.anrcanary.reason;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.data.StackInfo;
import com.alibaba.android.dingtalk.anrcanary.data.StackTraceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds, among the stacks sampled during a task, the one seen most often, and in it the top frame
 * of the app's own code: the method that the task is put down to.
 */
public class StackKeyMethodGetter {
    private static final String[] FRAMEWORK_PREFIXES = {
            "android.", "androidx.", "com.android.", "java.", "javax.", "dalvik.", "libcore.", "sun.", "kotlin.",
            "kotlinx."};

    private final List<StackTraceInfo> stacks;
    private AnnotatedStackTraceElement[] keyStack;

    public StackKeyMethodGetter(List<StackTraceInfo> stacks) {
        this.stacks = stacks;
    }

    public StackInfo findStackInfo(String messageStr) {
        if (ACUtils.isCollectionEmpty(stacks)) {
            return null;
        }
        Map<List<String>, Integer> counts = new HashMap<>();
        List<String> best = null;
        int bestCount = 0;
        for (StackTraceInfo info : stacks) {
            if (info == null || ACUtils.isArrayEmpty(info.getStackTrace())) {
                continue;
            }
            List<String> lines = ACUtils.toAnnotatedStringList(info.getStackTrace());
            Integer old = counts.get(lines);
            int count = old == null ? 1 : old + 1;
            counts.put(lines, count);
            if (count > bestCount) {
                bestCount = count;
                best = lines;
                keyStack = info.getStackTrace();
            }
        }
        return best == null ? null : new StackInfo(best, bestCount, stacks.size());
    }

    public StackTraceElement findKeyElement(StackInfo stackInfo) {
        if (stackInfo == null || keyStack == null) {
            return null;
        }
        for (AnnotatedStackTraceElement element : keyStack) {
            StackTraceElement frame = element == null ? null : element.getStackTraceElement();
            if (frame != null && !isFramework(frame.getClassName())) {
                return frame;
            }
        }
        return null;
    }

    static boolean isFramework(String className) {
        for (String prefix : FRAMEWORK_PREFIXES) {
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
