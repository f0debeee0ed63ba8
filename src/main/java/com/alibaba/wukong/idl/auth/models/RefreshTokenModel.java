package com.alibaba.wukong.idl.auth.models;

import java.io.Serializable;

/** A request for new tokens in place of expired ones. */
public class RefreshTokenModel implements Serializable {
    public String refreshToken;
    public String appKey;
    public String deviceId;
    public Boolean tempTokenSupport;
}
