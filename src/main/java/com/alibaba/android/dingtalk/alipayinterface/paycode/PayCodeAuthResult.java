/*
 * Authorization result that adds the auth token and user id, along with status strings and a check
 * for the failing ones.
 */
package com.alibaba.android.dingtalk.alipayinterface.paycode;

public class PayCodeAuthResult extends BaseResult {
    public String authToken;
    public String authUserId;

    public static final String DS_URL = "https://ds.alipay.com";
    public static final String STATUS_NOT_INSTALL = "NOT_INSTALL";     /* 未安装支付宝 */
    public static final String STATUS_SIGN_ERROR = "SIGN_ERROR";
    public static final String STATUS_VERSION_UNMATCH = "VERSION_UNMATCH";
    public static final String STATUS_SYSTEM_ERROR = "system_error";

    public PayCodeAuthResult(String resultCode, String resultMessage) {
        super(resultCode, resultMessage);
    }

    /**
     * Matching ignores case, so "not_install" counts as a failure. STATUS_SYSTEM_ERROR is not in
     * the list, and a null status gives false because equalsIgnoreCase(null) returns false.
     */
    public static boolean isFailureStatus(String resultStatus) {

        return STATUS_NOT_INSTALL.equalsIgnoreCase(resultStatus)
                || STATUS_SIGN_ERROR.equalsIgnoreCase(resultStatus)
                || STATUS_VERSION_UNMATCH.equalsIgnoreCase(resultStatus);
    }
}
