package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Tokens the engine logs in with. */
public class AIMAuthToken implements java.io.Serializable {
    public String accessToken;
    public String refreshToken;

    public AIMAuthToken() {
    }

    public AIMAuthToken(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
