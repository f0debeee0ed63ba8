/*
 * Read-only view of an account's identity and login status; AuthStatus maps OFFLINE and ONLINE to
 * the integer codes 0 and 1.
 */
package com.alibaba.wukong.auth;

public interface AuthInfo {
    String getDomain();

    String getMobile();

    long getOpenId();

    String getNickname();

    AuthStatus getStatus();

    enum AuthStatus {
        OFFLINE(0),
        ONLINE(1);

        public int status;

        AuthStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }
}
