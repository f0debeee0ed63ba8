/*
 * Plain holder for four login strings, with no validation or defaults.
 */
package com.zenraria.emmsdk.base.model.proxy;

public class LoginInfo {
    public String appKey;
    public String hostId;
    public String appSecret;
    public String tenantId;
}
