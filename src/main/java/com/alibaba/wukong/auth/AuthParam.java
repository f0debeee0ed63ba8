package com.alibaba.wukong.auth;

/** What a sign-in with the app's own account gives: the user, their org and their secrets. */
public class AuthParam {
    public String domain;
    public String org;
    public long openId;
    public String openSecret;
    public String appSecret;
    public String secretToken;
    public String signature;
    public String nickname;
}
