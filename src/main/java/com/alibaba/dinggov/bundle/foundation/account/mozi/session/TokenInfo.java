/*
 * Plain token record serialized to JSON by SessionStorageHelper. isValid requires a non-null
 * record whose accessToken and refreshToken are both non-empty, and ignores the expiry and dd_
 * fields.
 */
package com.alibaba.dinggov.bundle.foundation.account.mozi.session;

import android.text.TextUtils;

public class TokenInfo {
    public int expires_in;  // 服务端 token 过期时间
    public String accessToken;
    public String refreshToken;

    // 与 DingTalk Mozi 相关的参数
    public String dd_domain;
    public String dd_access_token;
    public String dd_refresh_token;
    public int dd_expires_in;

    public static boolean isValid(TokenInfo tokenInfo) {
        return tokenInfo != null && !TextUtils.isEmpty(tokenInfo.accessToken)
                && !TextUtils.isEmpty(tokenInfo.refreshToken);
    }

}
