/*
 * Holds the error code and message that are passed to each callback's onFailure. Both values are
 * strings, so codes are compared as text.
 */
package com.alibaba.android.tangle.sdk.platform.network;

public final class ErrorModel {

    public String code;                   // cds error code
    public String message;                // cds error message

    public ErrorModel(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * public init
     */
    public ErrorModel() {
        // Leaves code and message null.
        super();
    }

    public String getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        return "ErrorModel{" +
                "code=" + code +
                ",message=" + message +
                "}";
    }
}
