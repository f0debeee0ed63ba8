/*
 * Holds an SMS verification request that can only be built through Builder, whose build copies
 * every field without validation, so any string field other than namespace may be null. namespace
 * defaults to "local" and can be replaced with setNamespaceValue, and status defaults to 0, the
 * value of ActiveType.INACTIVE. The class has only getters, so an instance does not change after
 * build.
 */
package com.alibaba.dinggov.bundle.account.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SmsVerify {
    private String account;
    private String mobile;
    private String code;
    private String verifyCode;
    private String type;

    private String namespace;
    private String name;
    private String token;

    private String flowTicket;
    private int status;

    public String getAccount() {
        return account;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCode() {
        return code;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getType() {
        return type;
    }

    public String getFlowTicket() {
        return flowTicket;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    /**
     * Copies all ten builder fields; a new field must be added here too, or its getter will return
     * only the default.
     */
    private SmsVerify(Builder builder) {
        this.account = builder.account;
        this.status = builder.status;
        this.name = builder.name;
        this.token = builder.token;
        this.code = builder.code;
        this.mobile = builder.mobile;
        this.namespace = builder.namespace;
        this.flowTicket = builder.flowTicket;
        this.type = builder.type;
        this.verifyCode = builder.verifyCode;
    }

    /**
     * Each setter returns the builder so calls can chain, and calling one twice keeps the last
     * value.
     */
    public static class Builder {
        private String account;
        private String mobile;
        private String code;
        private String type;
        private String flowTicket;
        private String namespace = "local";
        private String name;

        private int status;
        private String token;

        private String verifyCode;

        public Builder setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
            return this;
        }

        public Builder setType(@Type String type) {
            this.type = type;
            return this;
        }

        public Builder setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setAccount(String account) {
            this.account = account;
            return this;
        }

        /**
         * Expects ActiveType values, 0 for inactive and 1 for active, but the annotation is
         * source-only, so other ints still compile.
         */
        public Builder setStatus(@ActiveType int status) {
            this.status = status;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setNamespaceValue(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setFlowTicket(String flowTicket) {
            this.flowTicket = flowTicket;
            return this;
        }

        public SmsVerify build() {
            return new SmsVerify(this);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActiveType {
        /**
         * 未激活
         */
        int INACTIVE = 0;
        /**
         * 已激活
         */
        int ACTIVE = 1;
    }

    /**
     * FORGET_PASSWORD carries the text "FIND_PASSWORD", so getType returns that string, not the
     * constant's name.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String SMS_LOGIN = "SMS_LOGIN";
        String FORGET_PASSWORD = "FIND_PASSWORD";
        String CHANGE_MOBILE = "CHANGE_MOBILE";
    }
}
