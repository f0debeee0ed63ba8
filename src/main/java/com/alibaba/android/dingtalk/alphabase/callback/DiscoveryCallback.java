/*
 * Gives empty onSuccess and onFail bodies, so a subclass overrides only the handlers it needs.
 */
package com.alibaba.android.dingtalk.alphabase.callback;

public abstract class DiscoveryCallback implements IDiscovery {

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail(String methodName, String errorMsg) {
    }
}
