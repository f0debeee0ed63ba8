/*
 * Login result with snake_case field names. It carries tokens with their expiry, realm and
 * namespace, an MFA ticket, CA and face ids, and a second token set prefixed dd_ with its own
 * expiry and domain; realm_id is a string.
 */
package com.alibaba.dinggov.bundle.account.model;

public class LoginResponse {
    public long          account_id;

    public int          expires_in;

    public String          access_token;

    public String         refresh_token;

    public String         token_type;

    public String         realm_id;

    public String         namespace;

    public String employee_code  ;

    public String        mfa_ticket;

    public String ca_uid;

    /**
     * 绑定人脸ID
     */
    public String face_uid;

    /**
     * 是否保持绑定人脸
     */
    public boolean face_keep_status;

    public String         dd_access_token;

    public String         dd_refresh_token;

    public int          dd_expires_in;

    public String         dd_domain;

}
