/*
 * Token validation result naming the client, realm and account; realmId is a long and accountId is
 * an int.
 */
package com.alibaba.dinggov.bundle.account.model;

public class ValidateTokenResponse {
    public String clientId;
    public String realmName;
    public long   realmId;
    public int    accountId;
    public String account;

    public String namespace;

    public String lastName;

    public String nickNameCn;

    public String employeeCode;
}
