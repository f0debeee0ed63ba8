/*
 * Plain user record stored as JSON by SessionStorageHelper; Session exposes userId and realmId
 * through null-safe getters.
 */
package com.alibaba.dinggov.bundle.foundation.account.mozi.session;

public class UserInfo {
    public String userId;
    public String namespace;
    public String realmId;
    public String realmName;
    public String accountId;
    public String account;
    public String mobile;
    public String avatar;
    public String employeeCode;
}
