/*
 * Wraps a server error code and message in a checked exception. The code defaults to "-1" and the
 * message to "". Both stay readable through getters, separate from getMessage().
 */
package com.alibaba.taurus.framework.exp;

import android.text.TextUtils;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;

public class TaurusServerException extends Exception {
    private String errorCode = "-1";
    private String errorMsg = "";

    public TaurusServerException() {
    }

    /**
     * A null or empty code in the message falls back to "-1". A null message text becomes "" both
     * here and in getMessage().
     */
    public TaurusServerException(BaseErrorMessage message) {
        super(message.errorMsg == null ? "" : message.errorMsg);
        if (TextUtils.isEmpty(message.errorCode)) {
            this.errorCode = "-1";
        } else {
            this.errorCode = message.errorCode;
        }

        if (TextUtils.isEmpty(message.errorMsg)) {
            this.errorMsg = "";
        } else {
            this.errorMsg = message.errorMsg;
        }

    }

    /**
     * getMessage() stays null here because no text is passed to the superclass.
     */
    public TaurusServerException(String errorCode) {
        this.errorCode = errorCode;
        this.errorMsg = "";
    }

    public TaurusServerException(String errorCode, String errorMsg) {

        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public String getErrorCode() {
        return this.errorCode;
    }
}
