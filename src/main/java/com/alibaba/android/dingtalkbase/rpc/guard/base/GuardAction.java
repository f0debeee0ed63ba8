/*
 * Hooks a guard implements: start, limit a URL, retry a request, stop.
 */
package com.alibaba.android.dingtalkbase.rpc.guard.base;

public interface GuardAction {

    void onStart();

    void limitRequest(String url, long sleepDuration);

    void retryRequest(Object... args);

    void onStop();
}
