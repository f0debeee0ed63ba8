/*
 * Abstract extension point, keyed by TARGET_ID, that checks a text for sensitive words; enable
 * defaults to true.
 */
package com.alibaba.taurus.dingtalk.openapi.security.extensionpoint;

public abstract class EpSecuritySensitive {

    public static final String TARGET_ID = "security_sensitive_slot";

    public boolean enable(){
        return true;
    }

    public abstract boolean checkSensitiveWord(String contents);
}
