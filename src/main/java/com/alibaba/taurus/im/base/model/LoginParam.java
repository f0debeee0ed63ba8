package com.alibaba.taurus.im.base.model;

/** Who logs in to IM: the open id, the domain and the realm of the account. */
public class LoginParam {
    private final String openId;
    private final String domain;
    private final String realmId;

    public LoginParam(String openId, String domain, String realmId) {
        this.openId = openId;
        this.domain = domain;
        this.realmId = realmId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "LoginParam{openId=" + openId + ", domain=" + domain + ", realmId=" + realmId + "}";
    }
}
