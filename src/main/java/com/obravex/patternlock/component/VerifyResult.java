/*
 * Mutable holder pairing a String result code with an optional message; the message stays null
 * when only a code is given, and the no-argument constructor leaves both null.
 */
package com.obravex.patternlock.component;

public class VerifyResult {
    private String code;
    private String message;

    public VerifyResult(String code) {
        this.code = code;
    }

    public VerifyResult(String code, String message) {
        this.message = message;
        this.code = code;
    }

    public VerifyResult() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
