/*
 * Mutable pair of error code and message, used for example as the failure value in service
 * callbacks; both fields are public and either may be null.
 */
package com.alibaba.dinggov.foundation.base;

public class BaseErrorMessage {

    public String errorCode;
    public String errorMsg;

    public BaseErrorMessage() {}

    public BaseErrorMessage(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The code and message as one line for the error log, e.g. "404:not found". */
    public String getLogMessage() {
        // String concatenation prints a null field as "null", so a missing code gives, for
        // example, "null:timeout".
        return errorCode + ":" + errorMsg;
    }

    @Override
    public String toString() {
        // Both values are wrapped in single quotes, so an empty message shows as '' and stands
        // apart from a null one.
        return "BaseErrorMessage{" + "errorCode='" + errorCode + '\'' + ", errorMsg='" + errorMsg + '\'' + '}';
    }
}
