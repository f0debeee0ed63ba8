/*
 * Result callback passed to AlipayAccountInterface.authByInside: both outcomes get a result code,
 * such as the account_open_auth values, plus a result string.
 */
package com.alibaba.android.dingtalk.alipayinterface;

public interface AlipayMyPassCallback {
    String OPEN_AUTH_SUCCESS = "account_open_auth_9000";
    String OPEN_AUTH_FAILED_8000 = "account_open_auth_8000";
    String OPEN_AUTH_FAILED_6000 = "account_open_auth_6000";
    String OPEN_AUTH_FAILED_5000 = "account_open_auth_5000";
    String OPEN_AUTH_FAILED_4002 = "account_open_auth_4002";
    String RESULT_FAILED = "-1";
    /**
     * Here "-2" means canceled, whereas in AlipayBindCallback "-2" means error and "-3" means
     * canceled.
     */
    String RESULT_CANCELED = "-2";

    void onSuccess(String resultCode, String result);

    void onFailure(String resultCode, String result);
}
