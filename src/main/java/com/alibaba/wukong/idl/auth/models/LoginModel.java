package com.alibaba.wukong.idl.auth.models;

import java.io.Serializable;

/** A sign-in with the app's own account, as the server takes it. */
public class LoginModel implements Serializable {
    public String org;
    public String domain;
    public Long openId;
    public String openSecret;
    public String appKey;
    public String appSecret;
    public String deviceId;
    public Boolean withRegister;
}
