package com.alibaba.android.dingtalk.anrcanary.data;

import java.util.Map;

/**
 * What an ANR is put down to: the kind of reason, a signature that groups ANRs of the same cause
 * (the message, component or stack frame at fault) and the details found. DISABLE stands in when
 * the canary is off. Public accessors and the empty constructor let the report go to and from
 * JSON.
 */
public class ReasonInfo {
    public static final ReasonInfo DISABLE = new ReasonInfo(null, "disable", null);

    private ReasonType type;
    private String signature;
    private Map<String, Object> otherInfo;

    public ReasonInfo() {
    }

    public ReasonInfo(ReasonType type) {
        this(type, null, null);
    }

    public ReasonInfo(ReasonType type, Map<String, Object> otherInfo) {
        this(type, null, otherInfo);
    }

    public ReasonInfo(ReasonType type, String signature, Map<String, Object> otherInfo) {
        this.type = type;
        this.signature = signature;
        this.otherInfo = otherInfo;
    }

    public ReasonType getType() {
        return type;
    }

    public void setType(ReasonType type) {
        this.type = type;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Map<String, Object> getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(Map<String, Object> otherInfo) {
        this.otherInfo = otherInfo;
    }
}
