/*
 * Callback base class whose methods are empty by default, so a subclass overrides only the load
 * events it needs.
 */
package com.alibaba.android.dingtalk.interactivecard;

public abstract class CardLoadListener {
    public void onSuccess() {
    }

    public void onError(String errorCode, String errorMessage) {
    }

    public void onStart() {
    }

    public void onFinish() {
    }
}
