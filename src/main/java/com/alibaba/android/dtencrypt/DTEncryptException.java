package com.alibaba.android.dtencrypt;

/**
 * Error of a third-party encryption SDK (IDTEncrypt). A warning code other than 0 marks a step
 * that finished with a warning, such as a failed file hash check.
 */
public class DTEncryptException extends Exception {

    public enum Domain {
        DOMAIN_NULL
    }

    public enum ErrorCategory {
        CAN_RETRY
    }

    private final int errorCode;
    private final int warningCode;
    private final String errorMsg;
    private final Domain domain;
    private final ErrorCategory errorCategory;

    public DTEncryptException(int errorCode, String errorMsg, Domain domain, ErrorCategory errorCategory) {
        this(errorCode, 0, errorMsg, domain, errorCategory);
    }

    public DTEncryptException(int errorCode, int warningCode, String errorMsg, Domain domain, ErrorCategory errorCategory) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.warningCode = warningCode;
        this.errorMsg = errorMsg;
        this.domain = domain;
        this.errorCategory = errorCategory;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getWarningCode() {
        return warningCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
