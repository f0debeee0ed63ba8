/*
 * Single-method callback that SkiDDContext invokes once, after its onCreate work finishes.
 */
package com.alibaba.android.dingtalkbase;

public interface RunMethodStatusListener {
    void onMethodComplete();
}
