package com.alibaba.taurus.user.core.service;

/**
 * A contact lookup failure carried through an Rx stream as its error: the server's (or a local
 * check's) error code and message; getMessage() gives the message too.
 */
public class ContactErrorMessage extends Exception {

    public final String errorCode;
    public final String errorMsg;

    public ContactErrorMessage(String errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
