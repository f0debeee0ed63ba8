/*
 * Callback for binding Alipay by SMS verify code: success receives the response object, and
 * failure receives a code such as the constants below plus a message.
 */
package com.alibaba.android.dingtalk.alipayinterface;

import com.alibaba.android.dingtalk.alipayinterface.model.BindAlipayBySmsVerifyCodeResponseObject;

public interface AlipayBindCallback {
    String RESULT_FAILED = "-1";
    String RESULT_ERROR = "-2";
    String RESULT_CANCELED = "-3";

    void onBindSuccess(BindAlipayBySmsVerifyCodeResponseObject response);

    void onBindFailure(String resultCode, String resultMessage);
}
