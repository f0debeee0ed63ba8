/*
 * Uses fastjson to map the keys auth_code and expires_in; expiresIn stays a string.
 */
package com.alibaba.dinggov.bundle.account.model;

import com.alibaba.fastjson.annotation.JSONField;

public class AuthCode {
    @JSONField(name = "auth_code")
    public String code;

    @JSONField(name = "expires_in")
    public String expiresIn;
}
