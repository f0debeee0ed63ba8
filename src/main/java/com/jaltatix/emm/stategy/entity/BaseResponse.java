/*
 * Common envelope for server replies: a success flag plus error code, level and message. Each
 * field is public and also has a getter and setter. Subclasses add a typed content field for their
 * own endpoint.
 */
package com.jaltatix.emm.stategy.entity;

public class BaseResponse {
    public boolean success;
    public String errorCode;
    public String errorLevel;
    public String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorLevel() {
        return errorLevel;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorLevel(String errorLevel) {
        this.errorLevel = errorLevel;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
