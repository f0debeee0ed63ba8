/*
 * Result of an identity code refresh, using refresh-prefixed string codes and the same empty-code
 * rule as its base class.
 */
package com.alibaba.android.dingtalk.alipayinterface.paycode;

import android.text.TextUtils;

public class IdentityCodeRefreshResult extends BaseResult {
    public static final String REFRESH_CODE_7000 = "refresh_code_7000";

    public static final String REFRESH_CODE_8000 = "refresh_code_8000";
    public static final String REFRESH_CODE_8001 = "refresh_code_8001";
    public static final String REFRESH_CODE_8002 = "refresh_code_8002";

    public static final String REFRESH_CODE_9000 = "refresh_code_9000";

    public IdentityCodeRefreshResult(String resultCode, String resultMessage) {
        super(resultCode, resultMessage);
    }

    @Override
    public boolean hasNoResultCode() {
        // Null, empty and REFRESH_CODE_9000 all count as no result code. For example,
        // "refresh_code_9000" gives true and "refresh_code_7000" gives false.
        return super.hasNoResultCode() || TextUtils.equals(REFRESH_CODE_9000, resultCode);
    }

    public boolean isRefreshCode7000() {
        return TextUtils.equals(REFRESH_CODE_7000, resultCode);
    }
}
