/*
 * Callback for Alipay auth and pay outcomes whose constants pair status codes with messages, such
 * as 9000 for success and 6001 for cancel.
 */
package com.alibaba.android.dingtalk.alipayinterface;

import android.os.Bundle;

public interface AlipayResultCallBack<T> {
    String RESULT_SUCCESS = "9000";
    String RESULT_BIND_MOBILE_REQUIRED = "2000053";
    String RESULT_BIND_MOBILE_MESSAGE = "exclusive account not bind mobile";
    String RESULT_ERROR = "4000";
    String RESULT_ERROR_MESSAGE = "pay failed";
    String RESULT_CANCEL_CODE = "6001";
    String RESULT_CANCEL_MESSAGE = "canceled";

    /**
     * Auth results carry a Bundle, while pay results carry a String.
     */
    void onAuthResult(String resultStatus, String resultCode, Bundle bundle);

    void onPayResult(String resultStatus, String resultCode, String result);
}
