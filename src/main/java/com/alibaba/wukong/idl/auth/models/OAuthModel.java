package com.alibaba.wukong.idl.auth.models;

import java.io.Serializable;

/** What the server answers to a sign-in: the user and their tokens. */
public class OAuthModel implements Serializable {
    public Long openId;
    public String accessToken;
    public String refreshToken;
    /** Seconds until the access token expires. */
    public Long expertIn;
    /** Set, with a message, instead of the tokens when the sign-in must be confirmed. */
    public String tempToken;
    public String message;
}
