/*
 * Process-wide holder of the MethodCostEvent that MethodTracer reports to. Until setListener
 * replaces it, each method name and cost are printed joined by "**".
 */
package com.alibaba.taurus.gradle_interface;

public class TracerEventNotifier {
    private static volatile TracerEventNotifier instance;
    private MethodCostEvent listener = new MethodCostEvent() {
        @Override
        public void onMethodCost(String method, long cost) {
            System.out.println(method + "**" + cost);
        }
    };

    private TracerEventNotifier() {

    }

    /**
     * Double-checked locking on the volatile field yields one instance even when threads race
     * here.
     */
    public static TracerEventNotifier getInstance() {
        if(instance == null) {
            synchronized (TracerEventNotifier.class) {
                if(instance == null) {
                    instance = new TracerEventNotifier();
                }
            }
        }
        return instance;
    }
    public MethodCostEvent getListener() {
        return listener;
    }
    public void setListener(MethodCostEvent listener) {
        this.listener = listener;
    }
}
