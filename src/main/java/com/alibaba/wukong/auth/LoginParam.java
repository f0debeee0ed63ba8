package com.alibaba.wukong.auth;

/** What a sign-in with a secret token gives. */
public class LoginParam {
    public String domain;
    public String org;
    public long openId;
    public String openSecret;
    public String appSecret;
    public String secretToken;
    public String nonce;
    public long timestamp;
    public String signature;
    public String nickname;
}
