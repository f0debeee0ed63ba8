package com.alibaba.wukong.auth;

/** The tokens of a user who signed in elsewhere, which the engine takes as its own sign-in. */
public class TokenParam {
    public String domain;
    public long openId;
    public String accessToken;
    public String refreshToken;
    public long expireTime;
}
