/*
 * Plain error record passed to NestAsyncInitComplete.onFailure: public mutable fields with
 * matching getters, a toString that lists every field, and Serializable support.
 */
package com.dingtalk.nest.core;

import java.io.Serializable;

/**
 * nest错误上报
 */
public final class NestError implements Serializable {
    /**
     * A fixed serial id keeps serialized forms readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = -379300495657893933L;

    // 是否是本地错误
    public boolean isLocal;

    // 错误码
    public int code;

    public String developerMessage;

    // 错误描述
    public String reason;

    // 附加信息
    public String extraInfo;

    public String scope;

    /**
     * Defaults to a local error with code 0; the four strings stay null, which toString prints as
     * the text null.
     */
    public NestError() {
        this.isLocal = true;
        this.code = 0;
    }

    /**
     * Copies each argument as given, with no null checks or validation.
     */
    public NestError(
            boolean isLocal,
            int code,
            String developerMessage,
            String reason,
            String extraInfo,
            String scope) {
        this.isLocal = isLocal;
        this.code = code;
        this.developerMessage = developerMessage;
        this.reason = reason;
        this.extraInfo = extraInfo;
        this.scope = scope;
    }

    public boolean getIsLocal() {
        return this.isLocal;
    }

    public int getCode() {
        return this.code;
    }

    public String getDeveloperMessage() {
        return this.developerMessage;
    }

    public String getReason() {
        return this.reason;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public String getScope() {
        return this.scope;
    }

    @Override
    public String toString() {
        return "NestError{"
                + "isLocal=" + this.isLocal
                + ",code=" + this.code
                + ",developerMessage=" + this.developerMessage
                + ",reason=" + this.reason
                + ",extraInfo=" + this.extraInfo
                + ",scope=" + this.scope
                + "}";
    }
}
