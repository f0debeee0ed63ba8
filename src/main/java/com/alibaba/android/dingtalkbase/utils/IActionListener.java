/*
 * Callback with a single no-argument method, signalling that an action happened.
 */
package com.alibaba.android.dingtalkbase.utils;

public interface IActionListener {
    void onAction();
}
