package com.alibaba.android.dingtalk.alphabase.callback;

/**
 * Outcome of a device discovery: success, or the failing method's name with an error message.
 */
public interface IDiscovery {

    void onSuccess();

    void onFail(String methodName, String errorMsg);
}
