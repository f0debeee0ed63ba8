/*
 * Callback receiving a failure code and message of caller-chosen types.
 */
package com.alibaba.taurus.framework.callback;

public interface FailCallBack<T, K> {
    void onFail(T code, K msg);
}
