package com.alibaba.wukong.idl.auth.models;

import java.io.Serializable;

/** A signed sign-in, as the server takes it. */
public class AdvancedLoginModel implements Serializable {
    public String domain;
    public Long openId;
    public String nonce;
    public Long timestamp;
    public String appKey;
    public String signature;
    public String deviceId;
}
