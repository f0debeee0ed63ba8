package com.alibaba.taurus.gradle_interface;

public class MethodTracer {
    /**
     * Slash-separated class name, method names and descriptor used when calls are injected into
     * bytecode.
     */
    public static final String OWNER_NAME = "com/alibaba/taurus/gradle_interface/MethodTracer";
    //注入方法名
    public static final String START_METHOD = "recordMethodStart";
    public static final String END_METHOD = "recordMethodEnd";
    /**
     * Descriptor for one String argument returning void.
     */
    public static final String END_DESCRIPTOR = "(Ljava/lang/String;)V";

    private static long startTime;

    public static void startTimer() {
        startTime = System.currentTimeMillis();
    }

    public static void reportMethodEnd(String methodInfo) {
        // Measured from the most recent startTimer() call, since there is one shared start time.
        long costTime = System.currentTimeMillis() - startTime;
        MethodCostEvent listener = TracerEventNotifier.getInstance().getListener();
        listener.onMethodCost(methodInfo, costTime);
    }
}
