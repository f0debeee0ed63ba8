/*
 * Result of identity code generation. It carries the generated identityCode and string result
 * codes, with helpers that test resultCode against some of them.
 */
package com.alibaba.android.dingtalk.alipayinterface.paycode;

import android.text.TextUtils;

public class IdentityCodeGenResult extends BaseResult {
    public static final String REQUEST_CODE_7000 = "request_code_7000";

    public static final String REQUEST_CODE_8000 = "request_code_8000";
    public static final String REQUEST_CODE_8001 = "request_code_8001";
    public static final String REQUEST_CODE_8002 = "request_code_8002";
    public static final String REQUEST_CODE_8003 = "request_code_8003";
    public static final String REQUEST_CODE_8004 = "request_code_8004";
    public static final String REQUEST_CODE_8005 = "request_code_8005";

    public static final String REQUEST_CODE_9000 = "request_code_9000";

    public String identityCode;

    public IdentityCodeGenResult(String resultCode, String resultMessage) {
        super(resultCode, resultMessage);
    }

    @Override
    public boolean hasNoResultCode() {
        // Null, empty and REQUEST_CODE_9000 all count as no result code. For example,
        // "request_code_9000" gives true and "request_code_8004" gives false.
        return super.hasNoResultCode() || TextUtils.equals(REQUEST_CODE_9000, resultCode);
    }

    /**
     * Each isRequestCode check uses TextUtils.equals, which is null-safe, so a null resultCode
     * gives false and never throws.
     */
    public boolean isRequestCode7000() {
        return TextUtils.equals(REQUEST_CODE_7000, resultCode);
    }

    public boolean isRequestCode8004() {
        return TextUtils.equals(REQUEST_CODE_8004, resultCode);
    }

    public boolean isRequestCode8003() {
        return TextUtils.equals(REQUEST_CODE_8003, resultCode);
    }
}
