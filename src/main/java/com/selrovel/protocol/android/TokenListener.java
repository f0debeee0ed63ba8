package com.selrovel.protocol.android;

/** Told how the server took the user's access token, and asked for one when the link needs it. */
public interface TokenListener {

    void tokenAuthResult(AuthResult result);

    boolean tokenCheckRequired();

    void tokenInvalid();

    void tokenRequired();

    /** The server's answer to a token: its status code and reason. */
    class AuthResult {
        public int code;
        public String reason;
    }
}
