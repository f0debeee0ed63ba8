/*
 * Serializable logout result holding the realm id as a long and the account id as an int.
 */
package com.alibaba.dinggov.bundle.account.model;

import java.io.Serializable;

public class LogoutResponse implements Serializable {
    public long realmId;
    /** 登出成功的账号id */
    public int accountId;
}
