/*
 * Update callback: progress arrives as current and total strings, plus a separate finish signal.
 */
package com.alibaba.taurus.web.callback;

public interface UpdateCallback {
    void onFinish();
    void onUpdate(String current, String total);
}
