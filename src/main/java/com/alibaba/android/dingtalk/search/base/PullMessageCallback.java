/*
 * Receives pulled message results one string at a time, optionally with a count, then a finish
 * signal.
 */
package com.alibaba.android.dingtalk.search.base;

public interface PullMessageCallback {
    void onPullResult(String msg);

    void onPullResultCount(String msg, int count);

    void onPullFinished();
}
