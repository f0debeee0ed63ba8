package com.alibaba.wukong.auth;

/** What a signed sign-in gives: the user, and a signature over the nonce and timestamp. */
public class ALoginParam {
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
