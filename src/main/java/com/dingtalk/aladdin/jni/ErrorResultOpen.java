package com.dingtalk.aladdin.jni;

/**
 * An error that the native network layer reports: its code and reason.
 */
public final class ErrorResultOpen {

    final String code;

    final String reason;

    public ErrorResultOpen(String code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public String getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "ErrorResultOpen{code=" + code + ", reason=" + reason + "}";
    }
}
