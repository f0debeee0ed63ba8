/*
 * Receives the abort reports that ANRCanaryCompat.onAbortOccur forwards to the stored callback.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

/** 暴露给外部的回调，如果发生了需要处理的abort，会被调用<br /> */
public interface IAbortOccurCallback {
    void onAbort(String msg, boolean androidHidden);
}
