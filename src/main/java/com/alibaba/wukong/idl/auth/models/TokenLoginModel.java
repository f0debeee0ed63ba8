package com.alibaba.wukong.idl.auth.models;

import java.io.Serializable;

/** A sign-in with a secret token, as the server takes it. */
public class TokenLoginModel implements Serializable {
    public String domain;
    public String appKey;
    public String secretToken;
    public String deviceId;
}
