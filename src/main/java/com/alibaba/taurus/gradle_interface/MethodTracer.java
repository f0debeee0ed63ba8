/*
 * Times methods through startTimer and reportMethodEnd, whose names and end descriptor match the
 * constants. Each thread keeps a stack of start times, and elapsed times go to
 * TracerEventNotifier's listener.
 */
package com.alibaba.taurus.gradle_interface;

import java.util.ArrayDeque;

public class MethodTracer {
    public static final String OWNER_NAME = "com/alibaba/taurus/gradle_interface/MethodTracer";
    //注入方法名
    public static final String START_METHOD = "startTimer";
    public static final String END_METHOD = "reportMethodEnd";
    public static final String END_DESCRIPTOR = "(Ljava/lang/String;)V";

    private static long startTime;

    private static final ThreadLocal<ArrayDeque<Long>> startTimes = new ThreadLocal<ArrayDeque<Long>>() {
        @Override
        protected ArrayDeque<Long> initialValue() {
            return new ArrayDeque<>();
        }
    };

    public static void startTimer() {
        startTime = System.currentTimeMillis();
        startTimes.get().push(startTime);
    }

    public static void reportMethodEnd(String methodInfo) {
        // Measured from the matching startTimer() call on the same thread.
        Long start = startTimes.get().poll();
        // push and poll both use the deque head, so in A{B{}} B's end takes B's start first. An
        // empty stack falls back to the last start recorded on any thread.
        long costTime = System.currentTimeMillis() - (start != null ? start : startTime);
        MethodCostEvent listener = TracerEventNotifier.getInstance().getListener();
        listener.onMethodCost(methodInfo, costTime);
    }
}
