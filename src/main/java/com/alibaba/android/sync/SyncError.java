/*
 * Carries an error result as a domain, an integer code, a reason text and a developer message, all
 * in public mutable fields that the getters and toString read back as they are. Both constructors
 * leave domain non-null; only a later direct write to the field can make it null.
 */
package com.alibaba.android.sync;

/**
 * 错误码
 */
public final class SyncError {
    public SyncError() {
        this.domain = SyncErrDomain.CLIENT;
        this.code = 0;
    }
    /**
     * 错误域
     */
    public SyncErrDomain domain = SyncErrDomain.CLIENT;
    /**
     * 错误码
     */
    public int code = 0;
    /**
     * 错误原因
     */
    public String reason;
    /**
     * 开发者调试信息
     */
    public String developerMessage;

    public SyncError(SyncErrDomain domain, int code, String reason, String developerMessage) {
        // A null domain is ignored, so the field keeps its CLIENT default; for example, new
        // SyncError(null, 5, "x", null) reports domain CLIENT.
        if (domain != null) {
        this.domain = domain;
        }
        this.code = code;
        this.reason = reason;
        this.developerMessage = developerMessage;
    }

    public SyncErrDomain getDomain() {
        return domain;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public String getDeveloperMessage() {
        return developerMessage;
    }

    @Override
    public String toString() {
        return "SyncError{" +
                "domain=" + domain +
                ",code=" + code +
                ",reason=" + reason +
                ",developerMessage=" + developerMessage +
                '}';
    }
}
