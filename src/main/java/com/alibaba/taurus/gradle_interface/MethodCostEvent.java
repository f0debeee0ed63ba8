/*
 * Callback receiving a traced method's name and its elapsed milliseconds.
 */
package com.alibaba.taurus.gradle_interface;

public interface MethodCostEvent {
    void onMethodCost(String methodName, long costMs);
}
