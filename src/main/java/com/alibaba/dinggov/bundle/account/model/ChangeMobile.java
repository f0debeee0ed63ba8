package com.alibaba.dinggov.bundle.account.model;

/** The SMS code sent to the new mobile number and the ticket of the change-mobile flow. */
public class ChangeMobile {
    private final String smsCode;
    private final String flowTicket;

    public ChangeMobile(String smsCode, String flowTicket) {
        this.smsCode = smsCode;
        this.flowTicket = flowTicket;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getFlowTicket() {
        return flowTicket;
    }
}
