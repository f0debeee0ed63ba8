/*
 * Holds a password check request made of the password, how it is encrypted and a scene code, built
 * through Builder because the constructor is private. build does no checking, so password may be
 * null. An unset encryptType stays "NONE" and an unset sence stays CHANGE_PASSWORD, which is 1.
 */
package com.alibaba.dinggov.bundle.account.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CheckPassword {
    private String encryptType;
    private String password;
    private int sence;

    private CheckPassword(Builder builder) {
        this.encryptType = builder.encryptType;
        this.password = builder.password;
        this.sence = builder.sence;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public String getPassword() {
        return password;
    }

    public int getSence() {
        return sence;
    }

    public static class Builder {
        private String encryptType = EncryptType.NONE;
        private String password;
        private int sence = Sence.CHANGE_PASSWORD;

        public Builder setSence(@Sence int sence) {
            this.sence = sence;
            return this;
        }

        /**
         * EncryptType is source-only, so any string still compiles here; the values defined are
         * "NONE", "MD5", "SM3" and "SHA-256".
         */
        public Builder setEncryptType(@EncryptType String encryptType) {
            this.encryptType = encryptType;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public CheckPassword build() {
            return new CheckPassword(this);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Sence {
        int CHANGE_PASSWORD = 1;
        int CHANGE_MOBILE = 2;
        int FINGERPRINT = 1;

        int GESTURE = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EncryptType {
        /**
         * 不加密
         */
        String NONE = "NONE";
        /**
         * MD5加密
         */
        String MD5 = "MD5";

        /**
         * sm3加密
         */
        String SM3 = "SM3";

        /**
         * sha加密
         */
        String SHA_256 = "SHA-256";
    }
}
