/*
 * String keys for request parameters carrying an SMS verification code, an MFA ticket and an
 * access token.
 */
package com.alibaba.taurus.account.kit.constant;

public class RequestParam {

    //验证码
    public static final String SMS_CODE = "sms_code";
    //mfa ticket
    public static final String MFA_TICKET = "mfa_ticket";
    //access token
    public static final String ACCESS_TOKEN = "access_token";
}
