package com.alibaba.android.dingtalk.anrcanary.reason;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.data.StackTraceInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Names the component (activity, service, receiver, provider) that a long task ran in: the class
 * of the first lifecycle callback of the app's own code in the sampled stacks, or null.
 */
public final class ComponentNameGetter {
    private static final Set<String> LIFECYCLE_METHODS = new HashSet<>(Arrays.asList(
            "onCreate", "onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy", "onNewIntent",
            "onActivityResult", "onReceive", "onStartCommand", "onBind", "onUnbind", "onCreateView",
            "onViewCreated", "query", "insert", "update", "delete", "call"));

    private ComponentNameGetter() {
    }

    public static String getComponentName(List<StackTraceInfo> stacks, String messageStr) {
        if (stacks == null) {
            return null;
        }
        for (StackTraceInfo info : stacks) {
            AnnotatedStackTraceElement[] frames = info == null ? null : info.getStackTrace();
            if (frames == null) {
                continue;
            }
            for (AnnotatedStackTraceElement element : frames) {
                StackTraceElement frame = element == null ? null : element.getStackTraceElement();
                if (frame != null && LIFECYCLE_METHODS.contains(frame.getMethodName())
                        && !StackKeyMethodGetter.isFramework(frame.getClassName())) {
                    return frame.getClassName();
                }
            }
        }
        return null;
    }
}
