package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** An engine error. */
public class AIMError implements java.io.Serializable {
    public AIMErrDomain domain;
    public int code;
    public String developerMessage;
    public String reason;
    public String extraInfo;
    public String scope;

    public AIMError() {
    }

    public AIMError(AIMErrDomain domain, int code, String developerMessage, String reason, String extraInfo, String scope) {
        this.domain = domain;
        this.code = code;
        this.developerMessage = developerMessage;
        this.reason = reason;
        this.extraInfo = extraInfo;
        this.scope = scope;
    }

    public AIMErrDomain getDomain() {
        return domain;
    }

    public int getCode() {
        return code;
    }

    public String getDeveloperMessage() {
        return developerMessage;
    }

    public String getReason() {
        return reason;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getScope() {
        return scope;
    }
}
