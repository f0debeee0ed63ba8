/*
 * Receives the outcome of a DynamicBundleManager install request.
 */
package com.alibaba.android.dingtalkbase.dynamicbundle;

public interface DynamicBundleListener {

    void onStart();

    void onAlreadyInstalled();

    void onSuccess();

    void onFailure(String errorCode, String errorMsg);

}
